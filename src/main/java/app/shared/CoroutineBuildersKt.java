/*
 * Static wrappers that pass coroutine launch and withContext calls unchanged to CoroutineBuilders
 * and return its result.
 */
package app.shared;

public final class CoroutineBuildersKt {

    public static final Job launch(CoroutineScope $this$launch, CoroutineContext context, kotlinx.coroutines.a start, BlockFunction<? super CoroutineScope, ? super ContinuationCallback<? super UnitValue>, ? extends Object> block) {
        return CoroutineBuilders.launch($this$launch, context, start, block);
    }
 
    /**
     * Overload carrying an extra int and Object, both forwarded as given.
     */
    public static Job launch(CoroutineScope coroutineScope, CoroutineContext coroutineContext, kotlinx.coroutines.a coroutineStart, BlockFunction coroutineFunction, int n, Object Object) {
        return CoroutineBuilders.launch(coroutineScope, coroutineContext, coroutineStart, coroutineFunction, n, Object);
    }

    /**
     * The outcome comes back as Object, as CoroutineBuilders returns it, not as T.
     */
    public static final <T> Object withContext(CoroutineContext coroutineContext, BlockFunction<? super CoroutineScope, ? super ContinuationCallback<? super T>, ? extends Object> coroutineFunction, ContinuationCallback<? super T> continuationCallback) {
        return CoroutineBuilders.withContext(coroutineContext, coroutineFunction, continuationCallback);
    }
}
