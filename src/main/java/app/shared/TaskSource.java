/*
 * Producer side of a task: it owns one CompletableTask, hands it out typed as Task, and completes
 * it with either a result or an exception.
 */
package app.shared;

public class TaskSource<TResult> {
    public final CompletableTask<TResult> task = new CompletableTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
