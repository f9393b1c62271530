/*
 * Holds app-wide constants and a preference-backed hint state machine. Many constants are computed
 * once, when the class is first loaded, from the application instance's resources and package name
 * or from build and device flags. Each hint key maps to two boolean preferences, a start flag and
 * an end flag. Together they give three states: not started, pending (start true, end false) and
 * done (both true). Every method that writes these flags posts a HintStateChangedEvent on the
 * default EventBus after writing, so listeners read the new state.
 */
package app.shared;

import android.os.Build;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;
import de.greenrobot.event.EventBus;

public class DefaultPicType extends AppConstants {
    public static final boolean isDebugBuild = AppConfig.isDebug;
    /**
     * True only on API 29 or above and when DeviceUtil.isMiui11 is also set; either
     * check alone is not enough.
     */
    public static final boolean isModernSystem = Build.VERSION.SDK_INT >= 29 && DeviceUtil.isMiui11;
    /**
     * Ordered Sunday first, so index 0 is Sunday and index 6 is Saturday.
     */
    public static final String[] WEEK_DAYS = new String[]{"Sun", "Mon", "Tues", "Wed", "Thur", "Fri", "Sat"};
    public static final String PROVIDER_AUTHORITY =
            GetAwayApplication.getInstance().getString(R.string.getaway_provider);
    public static final String PROVIDER_URI = "content://" + PROVIDER_AUTHORITY;

    /**
     * 检查是否开始显示提示（包括“正在显示”和“已显示完成”）
     *
     * @param hintKey 提示的唯一标识
     * @return 如果已开始显示则返回true，否则返回false
     */
    public static boolean isShowHintStarted(String hintKey) {
        // True for both pending and done, because the start flag stays true once a hint finishes.
        return PrefUtil.getBoolean("start_show_hint_of_" + hintKey, false);
    }

    /**
     * 设置提示已经显示过的状态
     *
     * @param hintKey 提示的唯一标识
     */
    public static void setHintShown(String hintKey) {
        // Only the end flag is written here, so if the start flag was never set the hint still
        // reads as not started and not pending.
        PrefUtil.put("end_show_hint_of_" + hintKey, true);
        EventBus.getDefault().post(new HintStateChangedEvent());
    }

    /**
     * 检查是否正在显示提示（已开始但尚未完成显示）
     *
     * @param hintKey 提示的唯一标识
     * @return 如果已开始但未完成显示则返回true，否则返回false
     */
    public static boolean isShowHintPending(String hintKey) {
        // For example, after startShowHint("x") this gives true; after a later setHintShown("x")
        // the end flag is true and it gives false.
        return isShowHintStarted( hintKey) && !PrefUtil.getBoolean("end_show_hint_of_" + hintKey, false);
    }

    /**
     * 标记提示开始显示
     *
     * @param hintKey 提示的唯一标识
     */
    public static void startShowHint(String hintKey) {
        PrefUtil.put("start_show_hint_of_" + hintKey, true);
        // Clearing the end flag here is what turns an already finished hint back into a pending
        // one.
        PrefUtil.put("end_show_hint_of_" + hintKey, false);
        EventBus.getDefault().post(new HintStateChangedEvent());
    }

    /**
     * Marks the hint as shown and finished.
     */
    public static void putTag(String hintKey) {
        // The start flag is written before setHintShown, so the state is already done when that
        // call posts its event.
        PrefUtil.put("start_show_hint_of_" + hintKey, true);
        setHintShown(hintKey);
    }

    /**
     * Makes the hint pending again, as startShowHint does.
     */
    public static void removeTag(String hintKey) {
        startShowHint(hintKey);
    }

    /**
     * The key is chosen once from the build type, so it cannot change while the process runs.
     */
    public static final String defaultPicKey = isDebugBuild ? "bing_pic" : "defaultpic";

    public static final Integer[] PIC_RES_IDS = new Integer[]{
            R.drawable.default_pic_1,
            R.drawable.default_pic_1_1,
            R.drawable.default_pic_2,
            R.drawable.default_pic_3,
            R.drawable.default_pic_4,
            R.drawable.default_pic_5,
            R.drawable.default_pic_6,
            R.drawable.default_pic_7,
            R.drawable.default_pic_11,
            R.drawable.default_pic_12,
            R.drawable.default_pic_14,
            R.drawable.default_pic_15,
            R.drawable.default_pic_16,
            R.drawable.default_pic_19,
            R.drawable.default_pic_20,
            R.drawable.default_pic_21,
    };

    public static final Integer[] HEADER_PIC_RES_IDS = new Integer[]{
            R.drawable.default_pic_h_1,
    };

    public static String getMonitorTagPrefix(boolean isHeader) {
        // Header images take the extra "H_" segment so their tags never share a prefix value with
        // ordinary images.
        return isHeader ? "monitor_tag_image_H_" : "monitor_tag_image_";
    }

    /**
     * For example, outside the normal version this is "fastrefresh_diy_uninstall_list_broadcast".
     */
    public final static String REFRESH_UNINSTALL_ACTION = (AppConfig.isNormalVersion ? "" : "fast") + "refresh_diy_uninstall_list_broadcast";

    /**
     * Built from the running package name, so each build variant gets its own file provider
     * authority.
     */
    public final static String FILE_PROVIDER_AUTHORITY = GetAwayApplication.getInstance().getPackageName() + ".fileprovider";

    public static final String ROOM_ID = GetAwayApplication.getInstance().getString(R.string.global_usage_ranking_room_id);
    public static final String WEIXIN_APP_ID = GetAwayApplication.getInstance().getString(R.string.weixin_appid);
    public static final String WEIXIN_SECRET = GetAwayApplication.getInstance().getString(R.string.weixin_secret);

    // vivo、MIUI 上使用更长的超时时间
    public static final long TIMEOUT_MS = (DeviceUtil.isVivo || DeviceUtil.isXiaomi) ? 20 * 1000 : 5 * 1000;
}
