/*
 * Decides by phone brand whether the app runs in a restricted mode, and builds the user-agreement
 * and privacy-policy dialogs. Each vendor check keeps its result in a static Boolean through
 * checkVendor. For a matching brand, checkVendor returns true when the app is not a first install,
 * when no install time is stored, or while the synced clock is under 30 minutes past that time and
 * the setting config reports markets not approved. A true result schedules resetCachedVendors, so
 * a later call recomputes once the window ends. The two dialogs call each other, so a refusal can
 * lead back to the agreement or finish the activity.
 */
package app.shared;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.view.dialog.RoundDialog;

public class AppStateChecker {
    /**
     * The file name goes through AppConfig.resolveFileName before the base path is prefixed; both
     * URLs are fixed when the class loads.
     */
    public final static String PRIVACY_POLICY_URL = "https://cloud.example/html/" + AppConfig.resolveFileName("privacy_policy.html");
    public final static String USER_AGREEMENT_URL = "https://cloud.example/html/" + AppConfig.resolveFileName("user_deal.html");

    /**
     * Null means not yet computed. Each field is filled by the vendor method that assigns
     * checkVendor's result, and cleared by clearAllCache or resetCachedVendors.
     */
    public static Boolean cachedHonorHuawei = null;
    public static Boolean cachedXiaomi = null;
    public static Boolean cachedUnknownVendor = null;
    public static Boolean cachedVivo = null;
    public static Boolean cachedOppo = null;

    public static boolean isHonorOrHuawei() {
        return cachedHonorHuawei =
            checkVendor(cachedHonorHuawei, "honor", "huawei");
    }

    /**
     * 1800000 ms is 30 minutes. A missing install time reads as 0, so the difference is huge and
     * this is false. Example: installed at T, now T + 10 min, markets not approved gives true.
     */
    public static boolean isWithinFirstInstallWindow() {
        return TimeUtil.getSyncedTimeMillis() - PrefsUtil.getLong("both_tag_first_install_millis", 0L) < 1800000L &&
            !SettingConfig.parseSettingConfig().isMarketsApproved();
    }

    public static boolean isXiaomi() {
        return cachedXiaomi = checkVendor(cachedXiaomi, "xiaomi");
    }

    // While the result is true, the cached values are cleared once 30 minutes after the first install have passed.
    public static boolean checkVendor(Boolean cached, String... vendors) {
        // Recomputes only while the cache is null. The brand is compared as an exact string
        // against each given vendor name.
        if (cached == null) {
            String brand = AccessibilityHelper.getDeviceBrand(GetAwayApplication.getInstance());
            if (!CollectionUtil.isEmpty(CollectionUtil.filter(vendors, vendor -> TextUtils.equals(vendor, brand)))) {
                cached = !GetAwayApplication.isFirstInstall() || !PrefsUtil.contains("both_tag_first_install_millis")
                    || isWithinFirstInstallWindow();
            } else {
                cached = Boolean.FALSE;
            }
        }
        // The delay is the time left until install time + 30 minutes, never under 3000 ms.
        // Installed 10 minutes ago gives a 20-minute delay; installed 40 minutes ago goes negative
        // and becomes 3 seconds. Each true call while the key exists posts another reset.
        if (cached && PrefsUtil.contains("both_tag_first_install_millis")) {
            DelayedRunner.postDelayed(() -> resetCachedVendors(), Math.max(3000L,
                PrefsUtil.getLong("both_tag_first_install_millis", 0L) + 1800000L - TimeUtil.getSyncedTimeMillis()));
        }
        // Java passes the Boolean by value, so only the caller's assignment of this result updates
        // the static field.
        return cached;
    }

    public static boolean isVivo() {
        return cachedVivo = checkVendor(cachedVivo, "vivo");
    }

    public static boolean isOppo() {
        return cachedOppo = checkVendor(cachedOppo, "oppo");
    }

    /**
     * Short-circuits in the order vivo, oppo, honor/huawei, xiaomi. Once one check is true, the
     * later caches stay uncomputed.
     */
    public static boolean isLimitedVendor() {
        return isVivo() || isOppo() || isHonorOrHuawei() || isXiaomi();
    }

    /**
     * The restricted mode of a limited vendor's first-install window: no app list, device ids,
     * task hiding, renew prompts or ad membership.
     */
    public static boolean isRestricted() {
        return isLimitedVendor();
    }

    public static boolean isDeviceIdRestricted() {
        return isLimitedVendor();
    }

    public static boolean isLocked() {
        return isLimitedVendor();
    }

    public static boolean isLimitedMode() {
        return isLimitedVendor();
    }

    public static boolean isAdMemberDisabled() {
        return isLimitedVendor();
    }

    /**
     * The inverse of the restriction queries above: the app name is shown only for brands outside
     * the limited set.
     */
    public static boolean shouldShowAppName() {
        return !isLimitedVendor();
    }

    /**
     * Always stores and returns false; none of the vendor checks read this field.
     */
    public static boolean handleUnknownVendorFlag() {
        return cachedUnknownVendor = Boolean.FALSE;
    }

    public static void clearAllCache() {
        cachedUnknownVendor = cachedOppo = cachedVivo = cachedXiaomi = cachedHonorHuawei = null;
    }

    public static void showUserAgreementDialog(final BaseActivity activity, final Runnable runnable_agree) {
        // A one-element array lets the negative-button lambda reach the dialog built in the same
        // expression. The null check covers a click before the assignment.
        final RoundDialog[] disagreeDialogRef = new RoundDialog[1];
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy_content, null, false);
        TextView userAgreement = contentView.findViewById(R.id.tv_user_agreement_privacy_policy);
        TextView privacyPolicy = contentView.findViewById(R.id.tv_user_agreement_privacy_policy_1);
        // The dialog is not cancelable, so the user must press a button. Agreeing runs
        // runnable_agree. Disagreeing opens the reject dialog: its re-read action shows this
        // dialog again, and its exit action finishes the activity.
        disagreeDialogRef[0] = new RoundDialog.Builder(activity)
            .setCustomView(contentView)
            .setCustomViewMargins(-1, -1, -1, (int) ScreenUtil.dpToPx(16f))
            .setAdaptiveButtons(false)
            .setCancelable2(false)
            .setPositiveText("同意并继续", () -> runnable_agree.run())
            .setNegativeText("不同意", () -> showPrivacyRejectDialog(activity, () -> {
                if (disagreeDialogRef[0] != null) {
                    disagreeDialogRef[0].show();
                }
            }, () -> activity.finish()))
            .build();
        disagreeDialogRef[0].show();

        //用户协议
        userAgreement.setText(buildLinkText(activity, activity.getResources().getColor(R.color.new_ui_setting_text_import),
                String.format("请充分阅读并理解%1$s和%2$s", "《用户协议》", "《隐私政策》"),
            "《用户协议》", USER_AGREEMENT_URL, "《隐私政策》", PRIVACY_POLICY_URL));
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach onClick.
        userAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        //隐私政策
        String link = "《隐私政策》";
        SpannableStringBuilder spannableStringBuilder = buildLinkText(activity, activity.getResources().getColor(R.color.new_ui_setting_text_import)
                , activity.getResources().getString(R.string.privacy_polocy_1), link, PRIVACY_POLICY_URL);
        privacyPolicy.setText(spannableStringBuilder);
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * linkData must hold pairs of link text and URL. Only the first occurrence of each link text
     * gets a span, since indexOf finds the first match. Example: in "请充分阅读并理解《用户协议》和《隐私政策》",
     * 《用户协议》 spans 8 to 14 and 《隐私政策》 spans 15 to 21.
     */
    public static SpannableStringBuilder buildLinkText(BaseActivity activity, final int color, String text, String... linkData) {
        String summary = text;
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(summary);

        for (int i = 0; i < linkData.length; i += 2) {
            String linkText = linkData[i];
            String url = linkData[i + 1];

            // Underline and color are applied at draw time. A click opens the pair's URL in
            // WebActivity from this activity.
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebActivity.openUrl(activity, url);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(true);
                    ds.setColor(color);
                }
            }, summary.indexOf(linkText), summary.indexOf(linkText) + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 显示隐私拒绝弹窗
     */
    public static void showPrivacyRejectDialog(BaseActivity activity, final Runnable reRead, final Runnable exit) {
        final RoundDialog[] disagreeDialogRef = new RoundDialog[1];
        // Not cancelable. The re-read and exit buttons only run the runnables the caller supplies.
        disagreeDialogRef[0] = new RoundDialog.Builder(activity)
            .setTitle2("用户隐私政策")
            .setContent("应国家隐私政策规定：\n\n需要在同意并接受用户隐私政策后，才能开始使用本APP提供的服务")
            .setContentTextScale(1.6f)
            .setContentGravity(3)
            .setContentPadding((int) ScreenUtil.dpToPx(8f), (int) ScreenUtil.dpToPx(4f), 0)
            .setAdaptiveButtons(false)
            .setCancelable2(false)
            .setPositiveText("重新阅读", () -> reRead.run())
            .setNegativeText("退出", () -> exit.run())
            .build();
        disagreeDialogRef[0].show();
    }

    /**
     * Posted by checkVendor for the end of the 30-minute window, so the next vendor query
     * recomputes against the current time.
     */
    public static void resetCachedVendors() {
        cachedUnknownVendor = cachedOppo = cachedVivo = cachedHonorHuawei = cachedXiaomi = null;
    }
}
