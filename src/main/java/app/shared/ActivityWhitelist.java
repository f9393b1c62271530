/*
 * Holds two fixed sets of this app's activity class names and answers whether a given
 * ComponentName belongs to one of them. Both sets are filled once, when the class loads, by a
 * static initializer that uses the activity classes' own getName() values, so moving or renaming
 * an activity keeps its entry in step. The two checks share one rule: the component's package must
 * equal this app's package name, and its class name must be in the set. The exempt set holds 33
 * names, and the 19 overlay names are among them.
 */
package app.shared;

import android.content.ComponentName;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.FloatSelectConfirmActivity;
import com.pl.getaway.component.Activity.KeepAliveActivity;
import com.pl.getaway.component.Activity.PomoManuallyStartActivity;
import com.pl.getaway.component.Activity.clockin.ClockInActivity;
import com.pl.getaway.component.Activity.clockin.ClockInShareActivity;
import com.pl.getaway.component.Activity.permission.CheckPermissionActivity;
import com.pl.getaway.component.Activity.permission.MonitorPlayHintActivity;
import com.pl.getaway.component.Activity.permission.NeedPermissionActivity;
import com.pl.getaway.component.Activity.points.NoticeClockInSatisfiedActivity;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.punish.PunishResultActivity;
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity;
import com.pl.getaway.component.Activity.user.ForgetEmailPasswordActivity;
import com.pl.getaway.component.Activity.user.ForgetPhonePasswordActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.user.SetEmailActivity;
import com.pl.getaway.component.Activity.user.SetPhoneActivity;
import com.pl.getaway.component.Activity.user.SignUpEmailActivity;
import com.pl.getaway.component.Activity.user.SignUpPhoneActivity;
import com.pl.getaway.component.Activity.user.UserSignUpHintActivity;
import com.pl.getaway.component.Activity.user.UserSignUpRewardActivity;
import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.Activity.user.deal.DealToRefundActivity;
import com.pl.getaway.component.Activity.vip.MemberBuyHintActivity;
import com.pl.getaway.component.Activity.vip.MemberRenewActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivityNotLauncher;
import com.pl.getaway.component.Activity.welcome.SplashActivityWithNoHistorNotLauncher;
import com.pl.getaway.component.Activity.welcome.SplashActivityWithNoHistory;
import com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseListPlayActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.vpn.LocalVPNActivity;

import java.util.HashSet;
import java.util.Set;

public class ActivityWhitelist {
    /**
     * Fully qualified names, as Class.getName() gives them, checked by isExemptActivity. The set
     * is public and mutable, so entries added at runtime take effect on the next check.
     */
    public static final Set<String> exemptActivityNames = new HashSet<>();
    /**
     * Names checked by isOverlayActivity. As long as both sets keep their initial contents, any
     * component this accepts is also accepted by isExemptActivity.
     */
    public static final Set<String> overlayActivityNames = new HashSet<>();
    /**
     * Read from the application instance during class initialization, before the static block
     * runs, so that instance must exist before anything touches this class. The field is not
     * final, so reassigning it changes the package that both checks treat as this app.
     */
    public static String packageName = GetAwayApplication.getInstance().getPackageName();
    static {
        // Entries are matched by exact class name, so an activity subclass or an activity-alias
        // needs its own entry to be recognised.
        overlayActivityNames.add(PunishResultActivity.class.getName());
        overlayActivityNames.add(MonitorPlayHintActivity.class.getName());
        overlayActivityNames.add(FloatSelectConfirmActivity.class.getName());
        overlayActivityNames.add(NeedPermissionActivity.class.getName());
        overlayActivityNames.add(MemberRenewActivity.class.getName());
        overlayActivityNames.add(MemberBuyHintActivity.class.getName());
        overlayActivityNames.add(UserSignUpHintActivity.class.getName());
        overlayActivityNames.add(UserSignUpRewardActivity.class.getName());
        overlayActivityNames.add(DealToRefundActivity.class.getName());
        overlayActivityNames.add(PomodoroActivity.class.getName());
        overlayActivityNames.add(PomoManuallyStartActivity.class.getName());
        overlayActivityNames.add(LocalVPNActivity.class.getName());
        overlayActivityNames.add(NoticeClockInSatisfiedActivity.class.getName());
        overlayActivityNames.add(ClockInActivity.class.getName());
        overlayActivityNames.add(ClockInShareActivity.class.getName());
        overlayActivityNames.add(SplashActivity.class.getName());
        overlayActivityNames.add(SplashActivityNotLauncher.class.getName());
        overlayActivityNames.add(SplashActivityWithNoHistory.class.getName());
        overlayActivityNames.add(SplashActivityWithNoHistorNotLauncher.class.getName());


        // Every overlay name again, plus fourteen more, among them PunishActivity,
        // KeepAliveActivity, LoginActivity and the payment, account and sharing screens. HashSet
        // ignores a repeated add, so the order of these lines has no effect.
        exemptActivityNames.add(PunishActivity.class.getName());
        exemptActivityNames.add(KeepAliveActivity.class.getName());
        exemptActivityNames.add(PunishResultActivity.class.getName());
        exemptActivityNames.add(MonitorPlayHintActivity.class.getName());
        exemptActivityNames.add(FloatSelectConfirmActivity.class.getName());
        exemptActivityNames.add(CheckPermissionActivity.class.getName());
        exemptActivityNames.add(NeedPermissionActivity.class.getName());
        exemptActivityNames.add(WhiteNoiseListPlayActivity.class.getName());
        exemptActivityNames.add(MemberRenewActivity.class.getName());
        exemptActivityNames.add(MemberBuyHintActivity.class.getName());
        exemptActivityNames.add(UserSignUpHintActivity.class.getName());
        exemptActivityNames.add(UserSignUpRewardActivity.class.getName());
        exemptActivityNames.add(DealToRefundActivity.class.getName());
        exemptActivityNames.add(DealPaymentActivity.class.getName());
        exemptActivityNames.add(PomodoroActivity.class.getName());
        exemptActivityNames.add(PomoManuallyStartActivity.class.getName());
        exemptActivityNames.add(LocalVPNActivity.class.getName());
        exemptActivityNames.add(LoginActivity.class.getName());
        exemptActivityNames.add(SetPhoneActivity.class.getName());
        exemptActivityNames.add(SetEmailActivity.class.getName());
        exemptActivityNames.add(ForgetPhonePasswordActivity.class.getName());
        exemptActivityNames.add(ForgetEmailPasswordActivity.class.getName());
        exemptActivityNames.add(SignUpPhoneActivity.class.getName());
        exemptActivityNames.add(SignUpEmailActivity.class.getName());
        exemptActivityNames.add(NoticeClockInSatisfiedActivity.class.getName());
        exemptActivityNames.add(ClockInActivity.class.getName());
        exemptActivityNames.add(ClockInShareActivity.class.getName());
        exemptActivityNames.add(ShareBitmapActivity.class.getName());
        exemptActivityNames.add(TaskCenterActivity.class.getName());
        exemptActivityNames.add(SplashActivity.class.getName());
        exemptActivityNames.add(SplashActivityNotLauncher.class.getName());
        exemptActivityNames.add(SplashActivityWithNoHistory.class.getName());
        exemptActivityNames.add(SplashActivityWithNoHistorNotLauncher.class.getName());
    }

    public static boolean isOverlayActivity(ComponentName componentName){
        // A null component yields false rather than throwing.
        if(componentName == null) {
            return false;
        }
        // The package is compared first, so a class with the same name in another app is never
        // matched. TextUtils.equals treats two nulls as equal. A listed class in the wrong
        // package, or an unlisted class in the right one, gives false.
        return TextUtils.equals(componentName.getPackageName(), packageName) && overlayActivityNames.contains(componentName.getClassName());
    }
    public static boolean isExemptActivity(ComponentName componentName){
        if(componentName == null) {
            return false;
        }
        // Same rule as isOverlayActivity, applied to the larger exempt set.
        return TextUtils.equals(componentName.getPackageName(), packageName) && exemptActivityNames.contains(componentName.getClassName());
    }
}
