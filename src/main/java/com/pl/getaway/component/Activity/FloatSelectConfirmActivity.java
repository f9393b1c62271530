package com.pl.getaway.component.Activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.db.setting.MonitorBlackListSaver.AdvancedBlackSetting;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.ToastUtil2;

import java.util.Collections;
import java.util.List;

/**
 * A dialog shown from the background, over any app (ConfirmDialog starts it): a title, a message
 * and up to three buttons. A button sends its action as a broadcast, locally or to the app; the
 * positive one may instead carry a PendingIntent, which is sent. Closing the dialog, by any way,
 * sends the dismiss action the callers wait for. Asked for one app's options of the floating list
 * board instead, it shows that list's dialog for the app and sends the app back with the save action.
 */
public class FloatSelectConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("float_show_advance_white_list", false)
                || intent.getBooleanExtra("float_show_advance_monitor_list", false)) {
            showAdvanceList(intent);
            return;
        }
        RoundDialog.Builder builder = new RoundDialog.Builder(this)
                .setOnDismissListener2(dialog -> {
                    sendAction("fastfloat_show_advance_list_dismiss");
                    finish();
                });
        String title = intent.getStringExtra("float_select_title");
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle2(title);
        }
        String msg = intent.getStringExtra("float_select_msg");
        if (!TextUtils.isEmpty(msg)) {
            builder.setContent(msg);
        }
        String positive = intent.getStringExtra("float_select_positive");
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveText(positive, this::onPositive);
        }
        String negative = intent.getStringExtra("float_select_negative");
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeText(negative, () -> sendAction(intent.getStringExtra("float_select_negative_action")));
        }
        String neutral = intent.getStringExtra("float_select_netural");
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralText(neutral, () -> sendAction(intent.getStringExtra("float_select_netural_action")));
        }
        builder.showDialog();
    }

    /** The white list's options as PunishWhiteListActivity shows them, or the monitor list's as MonitorBlackListActivity does. */
    private void showAdvanceList(Intent intent) {
        ApplicationInfoWrap wrap = intent.getParcelableExtra("float_show_advance_list_app_wraper");
        AdvancedBlackSetting set = wrap.advancedSetting;
        if (set == null) {
            set = new AdvancedBlackSetting();
            set.packageName = wrap.appInfo.packageName;
            set.whiteList = intent.getBooleanExtra("float_show_advance_white_list", false);
        }
        List<ApplicationInfoWrap> apps = Collections.singletonList(wrap);
        if (intent.getBooleanExtra("float_show_advance_monitor_list", false)) {
            ApplicationInfoWrap.showAdvancedSettingDialog(this, set, true, apps, new ApplicationInfoWrap.AdvancedSettingCallback() {
                @Override
                public void onConfirm(List<ApplicationInfoWrap> list, AdvancedBlackSetting setting) {
                    saveAdvance(wrap, setting);
                }

                @Override
                public void onDismiss() {
                    sendAction("fastfloat_show_advance_list_dismiss");
                    finish();
                }
            });
            return;
        }
        // With every app allowed to connect (or to notify) by default, the dialog's box means the
        // white list app is not forbidden, as in PunishWhiteListActivity.
        boolean vpnConnectable = intent.getBooleanExtra("float_show_advance_list_setAllAppDefaultVpnConnectable", false);
        boolean filterNotice = intent.getBooleanExtra("float_show_advance_list_setAllAppDefaultFilterNotice", false);
        if (vpnConnectable)
            set.effect_in_vpn = !set.effect_in_vpn_white_list_forbidden_connect;
        if (filterNotice)
            set.effect_in_filter_notice = !set.effect_in_filter_notice_white_list_forbidden_connect;
        ApplicationInfoWrap.showPunishSettingDialog(this, set, true, apps, new ApplicationInfoWrap.PunishSettingCallback() {
            @Override
            public void onConfirm(List<ApplicationInfoWrap> list, AdvancedBlackSetting setting) {
                if (vpnConnectable && setting != null) {
                    setting.effect_in_vpn_white_list_forbidden_connect = !setting.effect_in_vpn && !setting.effect_in_vpn_follow_forbidden;
                    setting.effect_in_vpn = false;
                }
                if (filterNotice && setting != null) {
                    setting.effect_in_filter_notice_white_list_forbidden_connect = !setting.effect_in_filter_notice && !setting.effect_in_filter_notice_follow_forbidden;
                    setting.effect_in_filter_notice = false;
                }
                saveAdvance(wrap, setting);
            }

            @Override
            public void onTryOpen() {
                Intent launch = getPackageManager().getLaunchIntentForPackage(wrap.appInfo.packageName);
                try {
                    startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Throwable e) {
                    ToastUtil2.show(getString(R.string.punish_white_list_try_open_failed));
                }
            }

            @Override
            public void onDismiss() {
                sendAction("fastfloat_show_advance_list_dismiss");
                finish();
            }
        });
    }

    /** Hands the edited app back to the board; a null setting takes the app off its list. */
    private void saveAdvance(ApplicationInfoWrap wrap, AdvancedBlackSetting setting) {
        if (setting != null)
            setting.packageName = wrap.appInfo.packageName;
        wrap.advancedSetting = setting;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("fastfloat_show_advance_list_app_wraper_save")
                .putExtra("float_show_advance_list_app_wraper", wrap));
    }

    private void onPositive() {
        PendingIntent pendingIntent = getIntent().getParcelableExtra("float_select_positive_action_intent");
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        sendAction(getIntent().getStringExtra("float_select_positive_action"));
    }

    /** Broadcasts the button's action, when it has one. */
    public void sendAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent broadcast = new Intent(action);
        if (getIntent().getBooleanExtra("float_use_local_broadcast", true)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        } else {
            broadcast.setPackage(getPackageName());
            sendBroadcast(broadcast);
        }
    }
}
