/*
 * Wraps a bg instance as a plain Runnable whose run() calls the stored object's run().
 */
package app.shared;

import com.xiaomi.push.bg;

public class PushRunnableWrapper implements Runnable {
    public final bg runnable;

    public PushRunnableWrapper(PushContext pushContext, bg runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
