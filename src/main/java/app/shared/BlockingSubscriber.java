/*
 * Blocking subscriber that keeps only the latest item, and on error clears that value, stores the
 * throwable and releases the waiter through countDown.
 */
package app.shared;

import io.reactivex.internal.subscribers.BlockingBaseSubscriber;

public final class BlockingSubscriber<T> extends BlockingBaseSubscriber<T> {
   @Override
   public void onNext(T t) {
      value = t;
   }

   @Override
   public void onError(Throwable t) {
      value = null;
      error = t;
      countDown();
   }
}
