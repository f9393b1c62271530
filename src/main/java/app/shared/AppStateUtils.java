package app.shared;

import android.app.Activity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;

/**
 * 启动与受限状态的判断，转给 AppStateChecker 与 GetAwayApplication。
 */
public class AppStateUtils {

    public static boolean isTaskHidingDisabled() {
        return AppStateChecker.isLimitedVendor();
    }

    public static boolean isAppListRestricted() {
        return AppStateChecker.isLimitedVendor();
    }

    /**
     * No splash ads in the limited vendor window.
     */
    public static boolean isAdFree() {
        return AppStateChecker.isLimitedVendor();
    }

    /**
     * True once the user has confirmed the privacy policy (GetAwayApplication.isFirstInstall reads
     * that flag).
     */
    public static boolean isSetupDone() {
        return GetAwayApplication.isFirstInstall();
    }

    /**
     * Runs the task once the user agrees to the user agreement and privacy policy.
     */
    public static void runAfterConfirm(Activity activity, Runnable onAgree) {
        AppStateChecker.showUserAgreementDialog((BaseActivity) activity, onAgree);
    }
}
