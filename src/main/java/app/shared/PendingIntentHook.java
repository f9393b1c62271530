/*
 * Intercepts both PendingIntent.getActivity overloads through the Proxy and TargetClass
 * annotations, runs fixPendingIntentFlags on the intent, then forwards to the original call with
 * Origin.call(). The flag logic marks the intent to be excluded from recents. On Android 12 and
 * later, when neither FLAG_IMMUTABLE nor the 0x2000000 bit is set, it picks a mutability flag
 * based on whether the intent is implicit.
 */
package app.shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pl.getaway.util.DeviceUtil;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentHook {
    @Proxy("getActivity")
    @TargetClass(value = "android.app.PendingIntent")
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        fixPendingIntentFlags(intent, flags);
        return (PendingIntent) Origin.call();
    }

    @Proxy("getActivity")
    @TargetClass(value = "android.app.PendingIntent")
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags, Bundle options) {
        fixPendingIntentFlags(intent, flags);
        return (PendingIntent) Origin.call();
    }

    /**
     * 未指定可变性时，隐式意图改用 FLAG_IMMUTABLE，显式意图改用 FLAG_MUTABLE
     */
    public static int adjustFlags(Intent intent, int flags) {
        return fixPendingIntentFlags(intent, flags);
    }

    public static int fixPendingIntentFlags(Intent intent, int flags) {
        // Runs before the early return, so the recents flag is applied on every device and for
        // every flag value.
        HideTaskUtil.setExcludeFromRecentsFlag(intent);
        // Flags pass through unchanged below Android 12, or when either mutability bit is already
        // present.
        if (!DeviceUtil.isAndroid12Plus || (flags & PendingIntent.FLAG_IMMUTABLE) != 0 || (flags & 0x2000000) != 0) {
            return flags;
        }

        // An intent counts as explicit if it names a component or, failing that, a non-empty
        // package.
        boolean isImplicitIntent = true;
        if (intent.getComponent() != null) {
            isImplicitIntent = false;
        } else {
            // 如果有单个明确的包，则可视为显式意图
            if (!TextUtils.isEmpty(intent.getPackage()))
                isImplicitIntent = false;
        }
        // For example, with flags 0, an intent with only a package set returns 0x2000000, while
        // one with neither component nor package returns FLAG_IMMUTABLE.
        if (isImplicitIntent) {
            return PendingIntent.FLAG_IMMUTABLE;
        } else {
            return 0x2000000;
        }
    }

    /**
     * Array form: a single implicit entry makes the result FLAG_IMMUTABLE, and only when every
     * entry names a component or package is 0x2000000 returned. An empty array counts as all
     * explicit, and this form does not touch the recents flag.
     */
    public static int fixPendingIntentFlagsForArray(Intent[] arr, int flags) {
        if (!DeviceUtil.isAndroid12Plus || (flags & PendingIntent.FLAG_IMMUTABLE) != 0 || (flags & 0x2000000) != 0) {
            return flags;
        }

        // 如果所有单个明确的包，则可视为显式意图
        boolean hasImplicitIntent = false;
        for (Intent intent : arr) {
            if (intent.getComponent() != null)
                continue;
            // 如果有单个明确的包，则可视为显式意图
            if (!TextUtils.isEmpty(intent.getPackage()))
                continue;
            hasImplicitIntent = true;
        }
        return hasImplicitIntent ? PendingIntent.FLAG_IMMUTABLE : 0x2000000;
    }
}
