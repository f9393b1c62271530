/*
 * Declares a callback that exposes a coroutine context and accepts an untyped result.
 */
package app.shared

import kotlin.coroutines.CoroutineContext

interface ContinuationCallback<T> {
    val context: CoroutineContext
    fun resumeWith(result: Any?)
}
