/*
 * Base class for runnables posted to an Android Handler, which holds a fixed delay and an
 * interval.
 */
package app.shared;

import android.os.Handler;

/**
 * 延迟任务
 */
public abstract class DelayedTask implements Runnable {
    public final long delay;

    public final long interval;
    public Handler handler;

    public DelayedTask(Handler handler, long delay, long interval) {
        this.handler = handler;
        this.delay = delay;
        this.interval = interval;
    }

    public void schedule() {
        // A delay of zero or less posts the task at once instead of through postDelayed.
        // scheduleDelayed applies the same rule to its argument. The interval is only read back
        // through getInterval here.
        if (getDelay() > 0) {
            handler.postDelayed(this, getDelay());
        } else {
            handler.post(this);
        }
    }

    public void scheduleDelayed(long delay) {
        if (delay > 0) {
            handler.postDelayed(this, delay);
        } else {
            handler.post(this);
        }
    }

    public long getInterval() {
        return interval;
    }

    public long getDelay() {
        return delay;
    }

}
