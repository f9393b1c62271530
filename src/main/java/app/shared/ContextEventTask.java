/*
 * Runs one-time setup of shared SDK state from a context. It clears the log tag, sets the poster's
 * flag and stores the application context. It then initialises logging and configuration,
 * registers two listeners on the default EventBus and applies a theme colour. ContextHolder is set
 * before the later steps because they read the context back from it.
 */
package app.shared;

import android.content.Context;
import android.graphics.Color;
import de.greenrobot.event.EventBus;

public class ContextEventTask implements Runnable{
    public final MainThreadPoster manager;
    public final Context context;
    public final int themeColor;
    public ContextEventTask(MainThreadPoster manager, Context context, int themeColor) {
        this.manager = manager;
        this.context = context;
        this.themeColor = themeColor;
    }

    @Override
    public void run() {
        SdkLog.setTag("");
        MainThreadPoster.setFlag(manager, true);
        ContextHolder.setContext(context.getApplicationContext());
        SdkLog.init(context.getApplicationContext());
        ConfigManager.getInstance().init(ContextHolder.getContext());
        EventBus.getDefault().register(ConfigManager.getInstance());
        EventBus.getDefault().register(new PackageEventListener(ContextHolder.getContext().getPackageName()));
        // A theme colour of -1 falls back to a fixed blue.
        if (themeColor == -1) {
            int blueColor = Color.parseColor("#0A93DB");
            ThemeManager.getInstance().applyThemeColor(ContextHolder.getContext(), blueColor);
        }
        else {
            ThemeManager.getInstance().applyThemeColor(ContextHolder.getContext(), themeColor);
        }
    }
}
