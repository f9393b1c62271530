package app.shared;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper, for posting work to the main thread.
 */
public class MainThreadHandler {
    public static final Handler INSTANCE = new Handler(Looper.getMainLooper());

    public static Handler getInstance() {
        return INSTANCE;
    }
}
