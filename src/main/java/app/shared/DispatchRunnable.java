/*
 * Submits a new DispatchTask wrapping this runnable to the context's executor whenever run() is
 * called. It does so only while the context reports a pending count above zero.
 */
package app.shared;

import com.xiaomi.push.a.a_2;

public class DispatchRunnable extends a_2 {

    public final PushContext context;

    public DispatchRunnable(final PushContext context) {
        this.context = context;
    }

    @Override
    public int a() {
        // Returns a fixed constant for the inherited a() method.
        return 100889;
    }

    @Override
    public void run() {
        if (PushContext.getPendingCount(this.context) > 0) {
            PushContext.getExecutor(this.context).execute(new DispatchTask(this));
        }
    }
}
