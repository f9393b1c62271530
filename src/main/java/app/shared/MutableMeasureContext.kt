/*
 * Holds mutable measuring settings such as density, layout direction and scrolling. Every get,
 * set, put, remove, contains and consume call goes to a private ExtrasStore, and clear empties
 * only that store, not overrideStore.
 */
package app.shared

import android.graphics.RectF

data class MutableMeasureContext(
    override val canvasBounds: RectF,
    override var density: Float,
    override var isLtr: Boolean,
    override var isHorizontalScrollEnabled: Boolean = false,
    override var horizontalLayout: PaddingValues = PaddingValues.Zero,
    var spToPx: Float.() -> Float,
) : Measurer, MeasureExtras {
    /**
     * Declared in the body, so it takes no part in the data class's equals, hashCode or copy.
     */
    private val measureStore: ExtrasStore = ExtrasStore()

    override val overrideStore: OverrideStore = OverrideStore()

    override fun set(key: Any, value: Any) {
        measureStore.set(key, value)
    }

    override fun <T> get(key: Any): T = measureStore.get(key)

    override fun put(key: Any, value: Any) {
        measureStore.put(key, value)
    }

    override fun <T> remove(key: Any): T = measureStore.remove(key)

    override fun contains(key: Any): Boolean = measureStore.contains(key)

    override fun <T> consume(key: Any): T = measureStore.consume(key)

    fun clear() {
        measureStore.clear()
    }
}
