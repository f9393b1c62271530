/*
 * A one-shot task result that other code completes by calling setResult or setException. Whichever
 * call comes first wins, and later calls are ignored. All state except canceled is read and
 * written under lock. Listeners added before completion are queued and run on the completing
 * thread while the lock is held, and listeners added afterwards run at once on the caller's
 * thread. The add methods without an executor use TaskExecutors.listenerExecutor(), and each
 * wrapper listener is given the executor.
 */
package app.shared;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CompletableTask<TResult> extends Task2<TResult> {
   public final Object lock;
   public List<OnCompleteListener<TResult>> listeners;
   public boolean completed;
   public TResult result;
   public Exception exception;
   public volatile boolean canceled;

   public CompletableTask() {
      this.lock = new Object();
      this.listeners = new ArrayList<>();
   }

   @Override
   public final Task2<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
       return this.addOnSuccessListener(TaskExecutors.listenerExecutor(), listener);
   }

   @Override
   public final Task2<TResult> addOnFailureListener(OnFailureListener listener) {
       return this.addOnFailureListener(TaskExecutors.listenerExecutor(), listener);
   }
   @Override
   public final Task2<TResult> addOnCanceledListener(OnCanceledListener<TResult> listener) {
       return this.addOnCanceledListener(TaskExecutors.listenerExecutor(), listener);
   }

   @Override
   public final Exception getException() {
      synchronized(this.lock) {
         return this.exception;
      }
   }

   @Override
   public final TResult getResult() {
      synchronized(this.lock) {
         // A stored exception is rethrown wrapped in RuntimeException. Before completion this
         // returns null, because result is still unset.
         if (this.exception != null) {
            throw new RuntimeException(this.exception);
         } else
            return this.result;
      }
   }

   @Override
   public final boolean isCanceled() {
      return this.canceled;
   }

   @Override
   public final boolean isComplete() {
      synchronized(this.lock) {
         return this.completed;
      }
   }

   @Override
   public final boolean isSuccessful() {
      synchronized(this.lock) {
         return this.completed && !this.isCanceled() && this.exception == null;
      }
   }

   public final Task2<TResult> addListener(OnCompleteListener<TResult> listener) {
      boolean complete;
      // Completion is checked and the listener queued in one locked step, so a listener cannot be
      // missed by a concurrent setResult. If the task is already complete, the listener runs
      // outside the lock.
      synchronized(this.lock) {
         complete = this.isComplete();
         if (!complete) {
            this.listeners.add(listener);
         }
      }

      if (complete) {
         listener.onComplete(this);
      }

      return this;
   }

   public final void setException(Exception exception) {
      synchronized(this.lock) {
         if (this.completed) {
            return;
         }

         this.completed = true;
         this.exception = exception;
         // Wakes threads waiting on lock; listeners then run while the lock is still held.
         lock.notifyAll();
         this.notifyListeners();
      }
   }

   public final void setResult(TResult result) {
      synchronized(this.lock) {
         if (this.completed) {
            return;
         }

         this.completed = true;
         this.result = result;
         lock.notifyAll();
         this.notifyListeners();
      }
   }

   public final Task2<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener) {
      return this.addListener(new SuccessExecutorListener<>(executor, listener));
   }

   public final Task2<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
      return this.addListener(new FailureExecutorListener<>(executor, listener));
   }

   public final Task2<TResult> addOnCanceledListener(Executor executor, OnCanceledListener<TResult> listener) {
      return this.addListener(new SuccessDispatcher<>(executor, listener));
   }

   public final void notifyListeners() {
      synchronized(this.lock) {
         for (OnCompleteListener<TResult> listener : this.listeners) {
            try {
               listener.onComplete(this);
            } catch (RuntimeException e) {
               // A listener's exception stops dispatch to the remaining listeners and propagates
               // to the caller of setResult or setException, with completed already true.
               throw e;
            } catch (Exception e) {
               throw new RuntimeException(e);
            }
         }

         // Dropping the list is fine because addListener no longer queues once completed is true.
         this.listeners = null;
      }
   }
}
