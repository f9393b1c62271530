/*
 * Singleton that queues work onto the main looper's Handler. Each post method wraps its arguments,
 * together with this poster, in a task object that runs later on the main thread. The flag field
 * is read and written through static accessors.
 */
package app.shared;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainThreadPoster {

    public static MainThreadPoster INSTANCE = new MainThreadPoster();

    public boolean flag = false;
    public Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isFlag(MainThreadPoster poster) {
        return poster.flag;
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setFlag(MainThreadPoster poster, boolean flag) {
        poster.flag = flag;
        return flag;
    }

    public static MainThreadPoster getInstance() {
        return INSTANCE;
    }


    public void postEvent(final String event, final boolean value, long duration) {
        handler.post(new PostEventTask(this, event, value, duration));
    }


    public void postContextEvent(final Context context, int seconds) {
        handler.post(new ContextEventTask(this, context, seconds));
    }


    public void postMessage(String text) {
        handler.post(new UpdateTipRunnable(this, text));
    }

}
