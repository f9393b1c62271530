/*
 * Builds a pinned launcher shortcut that starts one activity. setTarget fills a Builder with the
 * target, the app's label and its icon drawn to a bitmap by toBitmap. addShortcut turns the
 * Builder into a ShortcutInfoCompat, registers a receiver from the factory for the confirmation
 * action and asks the launcher to pin. isShortcutAdded looks for the builder's id among the pinned
 * shortcuts.
 */
package app.shared;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.concurrent.Callable;

/**
 * Pins a launcher shortcut to an activity, for starting the app another way than its launcher
 * icon. The launcher confirms the pin with a broadcast, which the listener made for the request
 * receives.
 */
public class ShortcutUtil {
    /**
     * The receiver filter and the pin callback both use this action, so the two must match.
     */
    public static final String ACTION_SHORTCUT_CREATED = "fastshortcut_created_broadcast";

    /** What the shortcut opens, and its id, label and icon. */
    public static class Builder {
        public String id;
        public String packageName;
        public String className;
        public CharSequence label;
        public Bitmap icon;

        /** Targets the activity, labelled and drawn like the app. */
        public Builder setTarget(Context context, String packageName, Class<?> activityClass) {
            this.packageName = packageName;
            this.className = activityClass.getName();
            PackageManager pm = context.getPackageManager();
            try {
                // If the package is unknown, label and icon keep their earlier values; a null
                // label later falls back to the package name.
                this.label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
                this.icon = toBitmap(pm.getApplicationIcon(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                Logger.d("ShortcutUtil", "setTarget: " + e);
            }
            // An id set before this call is kept; otherwise the activity class name is used.
            if (id == null) {
                id = className;
            }
            return this;
        }
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and a bitmap needs at least one pixel per
        // side.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isShortcutAdded(Context context, Builder builder) {
        for (ShortcutInfoCompat info : ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)) {
            // Matching is by id alone; a null builder id never matches.
            if (info.getId().equals(builder.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the launcher to pin the shortcut. The listener is registered for the launcher's
     * confirmation. Returns false when the launcher can't pin shortcuts.
     */
    public static boolean addShortcut(Context context, Builder builder, Callable<? extends BroadcastReceiver> listenerFactory) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName(builder.packageName, builder.className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, builder.id)
                .setShortLabel(builder.label == null ? builder.packageName : builder.label)
                .setIcon(IconCompat.createWithBitmap(builder.icon))
                .setIntent(launch)
                .build();
        Context appContext = context.getApplicationContext();
        // A failing factory or registration is only logged; the pin is still requested, just
        // without a listener.
        try {
            IntentFilter filter = new IntentFilter(ACTION_SHORTCUT_CREATED);
            // From Android 13 a registered receiver must say whether it is exported; not exported,
            // it gets broadcasts only from this app or the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(listenerFactory.call(), filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(listenerFactory.call(), filter);
            }
        } catch (Exception e) {
            Logger.d("ShortcutUtil", "listener: " + e);
        }
        // The broadcast is limited to this package. With request code 0 and FLAG_UPDATE_CURRENT,
        // every call reuses one PendingIntent, and FLAG_IMMUTABLE is required from Android 12.
        Intent created = new Intent(ACTION_SHORTCUT_CREATED).setPackage(context.getPackageName());
        PendingIntent callback = PendingIntent.getBroadcast(context, 0, created,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // True means the request reached the launcher, not that the user accepted the pin.
        return ShortcutManagerCompat.requestPinShortcut(context, info, callback.getIntentSender());
    }
}
