/*
 * Draws two decorators into one rectangle, inset by this decorator's own margins, and at
 * construction sets the padding as the inner decorator's margins. The outer decorator draws before
 * the inner one, so the inner one paints over it, and the full rectangle's bounds are drawn last.
 */
package app.shared

class PaddedDecorator(
    val outer: Decorator,
    val inner: Decorator,
    private val left: Float,
    private val top: Float,
    private val right: Float,
    private val bottom: Float,
) : Decorator() {

    /**
     * One value pads all four sides equally.
     */
    constructor(outer: Decorator, inner: Decorator, padding: Float) :
            this(outer, inner, padding, padding, padding, padding)

    init {
        inner.margins.set(left, top, right, bottom)
    }

    override fun draw(
        context: DrawContext,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) {
        // Example: left 0 with margins.start 8 gives dLeft = toPixels(8), and both decorators
        // receive that inset edge.
        val dLeft = left + context.toPixels(margins.start)
        val dTop = top + context.toPixels(margins.top)
        val dRight = right - context.toPixels(margins.end)
        val dBottom = bottom - context.toPixels(margins.bottom)

        outer.draw(context, dLeft, dTop, dRight, dBottom)
        inner.draw(context, dLeft, dTop, dRight, dBottom)
        BoundsOverlay.drawBounds(context, left, top, right, bottom)
    }
}
