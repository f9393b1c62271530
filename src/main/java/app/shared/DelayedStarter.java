/*
 * Starts a config lookup guarded by a static started flag. start registers a callback with
 * ConfigManager under the given key, asks it to load with the returned id, and schedules a
 * three-second timeout on the main-thread handler. The callback and timeout task are built with
 * this instance, and the static accessors expose its fields to them.
 */
package app.shared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DelayedStarter {

    public static final DelayedStarter INSTANCE = new DelayedStarter();

    public static final AtomicBoolean started = new AtomicBoolean(false);

    public static DelayedStarter getInstance(){
        return INSTANCE;
    }

    /**
     * start seeds this with defValue before the load begins.
     */
    public boolean enabled = false;

    public int timerId;

    public final Handler handler =new Handler(Looper.getMainLooper());

    public final Runnable timeoutTask = new SplashTimeoutTask(this);

    public final Callback3 callback = new ConfigCallback(this);

    public static int getTimerId(DelayedStarter starter) {
        return starter.timerId;
    }

    public static Runnable getTimeoutTask(DelayedStarter starter) {
        return starter.timeoutTask;
    }

    public static AtomicBoolean getStarted() {
        return started;
    }

    public static Handler getHandler(DelayedStarter starter) {
        return starter.handler;
    }

    public static boolean isEnabled(DelayedStarter starter) {
        return starter.enabled;
    }


    public void start(Context context, String key, boolean defValue, long duration){
        // This returns before the started check, so a call that is not due leaves started false
        // and a later call can still run.
        if (!TimeUtils.isDue(duration)) {
            return;
        }

        if(started.get()){
            return;
        }

        this.enabled = defValue;
        // The id from register is needed by load, so registration has to come first.
        this.timerId = ConfigManager.getInstance().register(key, this.callback);
        ConfigManager.getInstance().load(context, this.timerId);

        // fall back after 3 seconds if no result arrives
        this.handler.removeCallbacks(this.timeoutTask);
        // The pending copy is removed first, so only one timeout for this instance is queued at a
        // time.
        this.handler.postDelayed(this.timeoutTask, 3000);

        started.set(true);
    }


}
