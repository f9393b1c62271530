/*
 * Static helpers around one shared TaskExecutor. runInBackground and call submit a Callable to the
 * background or call executor and return its Task2. await blocks a non-UI thread on a listener's
 * latch, then returns the task's result through TaskExecutor.getResult.
 */
package app.shared;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class Tasks {
    public static TaskExecutor taskExecutor = new TaskExecutor();

    public Tasks() {
    }

    public static <TResult> TResult await(Task2<TResult> task) throws ExecutionException, InterruptedException {
        TaskExecutor.checkNotMainThread("await must not be called on the UI thread");
        // A task that is already complete is read directly, without registering a listener.
        if (task.isComplete()) {
            return TaskExecutor.getResult(task);
        } else {
            TaskExecutor.AwaitListener awaitListener = new TaskExecutor.AwaitListener<>();
            task.addOnCanceledListener(awaitListener).addOnFailureListener(awaitListener);
            awaitListener.latch.await();
            return TaskExecutor.getResult(task);
        }
    }

    public static <TResult> Task2<TResult> runInBackground(Callable<TResult> callable) {
        return taskExecutor.call(TaskExecutors.background(), callable);
    }

    public static <TResult> Task2<TResult> call(Callable<TResult> callable) {
        return taskExecutor.call(TaskExecutors.callExecutor(), callable);
    }
}
