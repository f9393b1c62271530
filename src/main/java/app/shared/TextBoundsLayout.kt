/*
 * Base for layouts that place start, middle and end values with optional styles, a label, spacing
 * and a margin, while keeping a list of rectangles that are already occupied. Builder carries
 * these settings and can start from another builder. Subclasses read the protected fields and
 * measure values through the Measurer extensions. isClear tests a candidate rectangle against the
 * rectangles registered through addBounds.
 */
package app.shared

import android.graphics.RectF

abstract class TextBoundsLayout<P : Position> : Layout<P> {

    sealed class Margin {

        /**
         * Start defaults to 0 and end to Float.MAX_VALUE.
         */
        class FixedMargin(
            private val first: Float = 0f,
            private val second: Float = Float.MAX_VALUE
        ) : Margin() {
            val start get() = first
            val end get() = second
        }

        class ScaledMargin : Margin() {
            var value: Float = 0f
        }

        class ExtraMargin : Margin() {
            var value: Float = 0f

            companion object
        }

        class NamedMargin : Margin() {
            var name: String? = null
        }
    }

    /**
     * Copies every setting from other when it is given, except margin, which always resets to a
     * new FixedMargin. Without other, spacing is 4, offset 0 and positioner a DefaultPositioner.
     */
    open class Builder<P : Position>(other: Builder<P>? = null) {

        var startStyle: Style? = other?.startStyle
        var startValue: Value? = other?.startValue

        var endValue: Value? = other?.endValue
        var middleValue: Value? = other?.middleValue

        var spacing: Float = other?.spacing ?: 4f
        var offset: Float = other?.offset ?: 0f

        var endStyle: Style? = other?.endStyle

        var label: CharSequence? = other?.label

        var margin: Margin = Margin.FixedMargin()
        var positioner: Positioner<P> = other?.positioner ?: DefaultPositioner()

    }

    /**
     * The layout's own defaults differ from Builder's: spacing here starts at 0, and positioner
     * starts as a NoopPositioner.
     */
    protected var startValue: Value? = null
    protected var middleValue: Value? = null
    protected var endValue: Value? = null

    protected var offset : Float = 0f
    protected var spacing : Float = 0f

    protected var startStyle : Style? = null
    protected var endStyle : Style? = null

    protected var label : CharSequence? = null

    protected var margin : Margin = Margin.FixedMargin()
    protected var positioner : Positioner<P> = NoopPositioner()

    private val bounds = mutableListOf<RectF>()
    private val boundsRect = RectF()

    /**
     * Extents are converted by toPixels; a missing value measures 0.
     */
    fun Measurer.measureStartValue() : Float {
        return toPixels(startValue?.extent ?: 0f)
    }

    fun Measurer.measureMiddleValue() : Float {
        return toPixels(middleValue?.extent ?: 0f)
    }

    fun Measurer.measureEndValue() : Float {
        return toPixels(endValue?.extent ?: 0f)
    }

    /**
     * Spacing only counts when an end value exists; with endValue null the gap is 0, whatever
     * spacing holds.
     */
    fun Measurer.measureSpacing() : Float {
        return when (endValue) {
            null -> 0f
            else -> toPixels(spacing)
        }
    }

    /**
     * True when the rectangle neither lies inside nor overlaps any registered one. Example:
     * against (0,0,10,10), (5,5,15,15) overlaps and fails, while (10,0,20,10) only shares an edge
     * and is clear, because RectF.intersects uses strict comparisons.
     */
    fun isClear(left: Float, top: Float, right: Float, bottom: Float): Boolean {
        if (bounds.isEmpty()) {
            return true
        }
        return bounds.all {
            !it.contains(left, top, right, bottom) &&
                    !it.intersects(left, top, right, bottom)
        }
    }

    /**
     * Returns the same RectF instance on every call; nothing in this class writes to it.
     */
    override fun getBounds(): RectF {
        return boundsRect
    }

    /**
     * Appends without removing duplicates, and nothing here clears the list, so registered
     * rectangles accumulate.
     */
    override fun addBounds(vararg bounds: RectF) {
        this.bounds.addAll(bounds.asIterable())
    }

    override fun setMargins(start: Number, top: Number, end: Number, bottom: Number) {
        super.setMargins(start, top, end, bottom)
    }

    override fun draw(
        measurer: Measurer,
        canvasWidth: Float,
        canvas: Canvas2
    ) {
        super.draw(measurer, canvasWidth, canvas)
    }

}
