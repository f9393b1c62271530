/*
 * Fixed-capacity array stack paired with a coroutine context. Clear only resets the index and
 * leaves stored references in place.
 */
package app.shared

import kotlin.coroutines.CoroutineContext

class ObjectStack<out TItem : Any>(
	val context: CoroutineContext,
	capacity: Int
) {
	private val items: Array<Any?> = arrayOfNulls<Any>(capacity)
	private var top = 0

	fun push(item: @UnsafeVariance TItem?) {
		// Pushing past the capacity throws ArrayIndexOutOfBoundsException.
		items[top++] = item
	}

	fun clear() {
		top = 0
	}

	@Suppress("UNCHECKED_CAST")
	fun pop(): TItem? = items[top++] as TItem?
}
