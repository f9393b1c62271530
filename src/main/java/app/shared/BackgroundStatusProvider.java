package app.shared;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import com.pl.getaway.component.GetAwayApplication;

import java.lang.reflect.Method;

/**
 * The state of MIUI's "start in background" (后台弹出页面) permission, read through AppOpsManager.
 */
public class BackgroundStatusProvider {

    /** MIUI's app op for starting activities from the background. */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    /**
     * True when granted, false when denied, null when the state cannot be read on this system.
     */
    public static Boolean status() {
        Context context = GetAwayApplication.getInstance();
        try {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOpNoThrow = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) checkOpNoThrow.invoke(appOpsManager, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            return null;
        }
    }
}
