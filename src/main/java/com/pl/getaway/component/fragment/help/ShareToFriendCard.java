/*
 * Builds a vertical column of three plain rows (share, rate and QQ group) whose taps go through
 * one listener that compares the clicked view with the stored row references. The static helpers
 * open links or the app market and fall back to a toast when no app handles them. tryShow keeps a
 * per-function use counter in PrefUtil and, until the user has chosen to rate, shows a
 * rate-or-share dialog when that counter hits one of three given values; rateApp sets the flag
 * that stops it.
 */
package com.pl.getaway.component.fragment.help;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Analytics;
import app.shared.PrefUtil;
import app.shared.ToastUtil2;

/**
 * The help page's share card: share the app, rate it and join the users' QQ group. Its static
 * helpers open the app market, build the QQ group link, and ask for a rating or a share after a
 * function has been used a given number of times.
 */
public class ShareToFriendCard extends AbsSettingCard {
    /** Page with the QQ group's QR code. */
    public static final String qqQrUrl = "https://www.getaway.example/qq_group";
    /** Page for donations by Alipay. */
    public static final String alipayUrl = "https://www.getaway.example/donate";
    /**
     * Shown in the QQ row's title.
     */
    public static final String qqGroupNumber = "123456789";
    /** Set once the user has gone to rate the app; no more prompts are shown after that. */
    public static final String KEY_HAD_RATED = "main_tag_had_rate_app";

    /**
     * Kept so the shared click listener can tell the rows apart by reference.
     */
    public SwitchTextView shareView;
    public SwitchTextView rateView;
    public SwitchTextView qqView;

    /**
     * Field initializers run before initView, so clickListener is already set when addRow attaches
     * it.
     */
    public ShareToFriendCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        shareView = addRow(layout, context.getString(R.string.share_app_title));
        rateView = addRow(layout, context.getString(R.string.rate_app_title));
        qqView = addRow(layout, "加入QQ交流群：" + qqGroupNumber);
        addView(layout);
    }

    public final SwitchTextView addRow(LinearLayout layout, String title) {
        SwitchTextView row = new SwitchTextView(context);
        // The switch is hidden so each row acts as a plain tappable text line.
        row.setSwitchVisible(false);
        row.setText(title);
        row.setOnClickListener(clickListener);
        layout.addView(row);
        return row;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == shareView) {
                MoreFunctionCardSimpleMode.shareApp(context);
            } else if (v == rateView) {
                rateApp(context);
            } else if (v == qqView) {
                openUrl(context, qqQrUrl);
            }
        }
    };

    @Override
    public void refresh() {
    }

    /**
     * The inner link is already percent-encoded, and code is appended after k= without encoding,
     * so code should hold only URL-safe characters.
     */
    public static String getJoinQqGroupUrl(String code) {
        return "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + code;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added for service or application contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show("无法打开链接");
        }
    }

    /**
     * Opens the app's page in an installed app market.
     */
    public static void openAppMarket(Context context, String packageName) {
        // A market: link resolves only when an installed app handles that scheme; otherwise the
        // catch below shows a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show("未找到应用市场");
        }
    }

    public static void openInMarket(Context context, String packageName) {
        openAppMarket(context, packageName);
    }

    public static void rateApp(Context context) {
        // The flag is stored before the market opens, so prompts stop even when no market is
        // found.
        PrefUtil.put(KEY_HAD_RATED, true);
        Analytics.onEvent("click_rate_app");
        openAppMarket(context, context.getPackageName());
    }

    /**
     * Counts one more use of a function under countKey and asks for a rating or a share when the
     * count reaches first, second or third. Returns true when the dialog is shown.
     */
    public static boolean tryShow(Activity activity, String source, String functionName, String countKey, int first, int second, int third) {
        // Once the user has rated, nothing is counted and the dialog never shows again.
        if (PrefUtil.getBoolean(KEY_HAD_RATED, false)) {
            return false;
        }
        // The count is saved on every call that passes the rated check, even when no dialog
        // follows. Only exact matches prompt: with first=3, second=10 and third=30, calls 3, 10
        // and 30 prompt, and no call after 30 ever does.
        int count = PrefUtil.getInt(countKey, 0) + 1;
        PrefUtil.putInt(countKey, count);
        if (count != first && count != second && count != third) {
            return false;
        }
        // The dialog helper needs an AppCompatActivity; with any other activity the use is still
        // counted, no dialog appears, and that threshold is lost.
        if (!(activity instanceof AppCompatActivity)) {
            return false;
        }
        Analytics.onEvent("show_rate_dialog", source);
        DialogUtil.showCallbackDialog((AppCompatActivity) activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "觉得【" + functionName + "】好用吗？";
            }

            @Override
            public CharSequence getMessage() {
                return "如果对你有帮助，请给我们一个好评，或者分享给需要的朋友~";
            }

            @Override
            public String getPositiveText() {
                return "去好评";
            }

            @Override
            public String getNeutralText() {
                return "分享给好友";
            }

            @Override
            public String getNegativeText() {
                return "以后再说";
            }

            @Override
            public void onPositiveClick() {
                // Going to rate sets KEY_HAD_RATED through rateApp and ends later prompts; sharing
                // does not, so prompts continue at later thresholds.
                rateApp(activity);
            }

            @Override
            public void onNeutralClick() {
                MoreFunctionCardSimpleMode.shareApp(activity);
            }
        });
        return true;
    }

    public static boolean tryShowShareDialog(Activity activity, String source, String functionName, String countKey, int first, int second, int third) {
        return tryShow(activity, source, functionName, countKey, first, second, third);
    }

    public static void showShareIfNeeded(Activity activity, String source, String functionName, String countKey, int first, int second, int third) {
        // Same as tryShow, with the result dropped.
        tryShow(activity, source, functionName, countKey, first, second, third);
    }
}
