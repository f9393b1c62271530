/*
 * A settings card that shows whether the accessibility-closed and VPN-closed reminders are on.
 * Clicking either row opens a ForceOpenDialogBuilder dialog with that reminder's own preference
 * keys and default auto-add time. Clicks are dropped by the delay check and refused with a toast
 * while punishing. The userChanging flag set on click lets the dialog's switch listeners persist
 * changes, and refresh re-reads the two switch keys when the dialog closes.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardOtherUninstallSettingForceOpenPermissionBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;

import app.shared.AppConfig;
import app.shared.Callback;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

public class OtherAntiUninstallSettingForceOpenPermissionCard extends AbsSettingCard {
    public CardOtherUninstallSettingForceOpenPermissionBinding binding;
    /**
     * Set true on a row click and never reset in this class; the dialog's switch listeners check
     * it before saving.
     */
    public boolean userChanging = false;
    public OtherAntiUninstallSettingForceOpenPermissionCard(Context context) {
        super(context);
        initView(context);
    }

    private void refreshCard() {
        refresh();
    }

    public final void initView(Context context) {
        this.context = context;
        // Attaches the inflated layout to this card, and both rows share one click listener.
        binding = CardOtherUninstallSettingForceOpenPermissionBinding.inflate(LayoutInflater.from(context), this, true);
        binding.remindWhenAccessClosed.setOnClickListener(clickListener);
        binding.remindWhenVpnClosed.setOnClickListener(clickListener);
        refresh();
    }

    /**
     * Argument order differs from the builder's constructor: add_millis_key and default_add_millis
     * come before wait_millis_key there. The context must be an AppCompatActivity for the cast
     * below.
     */
    public final void showRemindDialog(String title, String message, String switchTextHint, String switchKey, String UI_vpn_disable_Key, String wait_millis_key, String add_millis_key, long default_add_millis, Callback callback) {
        Dialog.Builder builder = new ForceOpenDialogBuilder(this, R.style.SimpleDialogLight, message, switchTextHint, switchKey, UI_vpn_disable_Key, add_millis_key, default_add_millis, wait_millis_key, callback);
        builder.contentView(R.layout.dialog_force_open_access).title(title);
        // Pressing this button runs the callback through onNegativeActionClicked.
        builder.negativeAction("关闭");
        DialogUtil.showBuilderDialog((AppCompatActivity) context, builder);
    }

    public final void showAccessDialog() {
        String title = context.getString(R.string.remind_when_access_closed);
        String message = getContext().getString(R.string.remind_when_access_closed);
        String switchTextHint = getContext().getString(R.string.remind_when_access_closed_hint);
        final long default_add_millis = AppConfig.TIMEOUT_MS;
        showRemindDialog(title, message, switchTextHint, "remind_when_access_closed", "remind_pause_when_access_cannot_open", "access_wait_before_goto_set_millis", "access_auto_add_to_white_list_millis", default_add_millis, new Callback() {
            @Override
            public void call() {
                // Runs after the close button and re-reads the value just saved, falling back to
                // AppConfig.TIMEOUT_MS.
                long auto_add_millis = PreferenceHelper.getLong("access_auto_add_to_white_list_millis", default_add_millis);
                String dialogMessage = "";
                // Vivo is checked first, then Xiaomi, both warning at 10 s or less; other devices
                // warn only at 3 s or less. For example, 8000 ms warns on Xiaomi but not
                // elsewhere, and 2500 ms gives the generic warning.
                if(DeviceUtil.isVivo && auto_add_millis <= 10 * 1000) {
                    dialogMessage = "Vivo手机在开启辅助服务时需要输入密码，自动加白名单时间太短可能无法输入完成\n\n建议先开启【尝试10次后暂停检查】，确保测试没问题后再设置";
                } else if(DeviceUtil.isXiaomi && auto_add_millis <= 10 * 1000) {
                    dialogMessage = "MIUI在开启辅助服务时需要等待10秒确认，自动加白名单时间太短可能无法完成操作\n\n建议先开启【尝试10次后暂停检查】，确保测试没问题后再设置";
                } else if(auto_add_millis <= 3 * 1000) {
                    dialogMessage = "自动加白名单时间太短可能无法完成操作，建议先开启【尝试10次后暂停检查】，确保测试没问题后再设置";
                }
                // An empty message means no warning dialog is shown.
                if(!TextUtils.isEmpty(dialogMessage)) {
                    final String message = dialogMessage;
                    DialogUtil.showCallbackDialogForActivity((BaseActivity) DensityUtil.getActivity(context), new DialogUtil.DefaultDialogCallback() {

                        @Override
                        public String getTitle() {
                            return context.getString(R.string.attention_title);
                        }

                        @Override
                        public String getMessage() {
                            return message;
                        }

                        @Override
                        public String getPositiveText() {
                            return context.getString(R.string.confirm_known);
                        }
                    });
                }
                // Refreshes whether or not a warning was shown.
                refresh();
            }
        });
    }

    public final void showVpnDialog() {
        String title = context.getString(R.string.remind_when_vpn_closed);
        String message = getContext().getString(R.string.remind_when_vpn_closed);
        String switchTextHint = getContext().getString(R.string.remind_when_vpn_closed_hint);
        // Used only when the VPN auto-add key is unset; the VPN callback just refreshes, with no
        // short-time warning.
        final long default_add_millis = 5 * 1000;
        showRemindDialog(title, message, switchTextHint, "remind_when_vpn_closed", "remind_pause_when_vpn_cannot_open", "vpn_wait_before_goto_set_millis", "vpn_auto_add_to_white_list_millis", default_add_millis, () -> refreshCard());
    }

    @Override
    public void refresh() {
        // Both switch keys default to false, matching the default the dialog reads.
        binding.remindWhenAccessClosedSetting.setText(PreferenceHelper.getBoolean("remind_when_access_closed", false) ? "已开启" : "关闭");
        binding.remindWhenVpnClosedSetting.setText(PreferenceHelper.getBoolean("remind_when_vpn_closed", false) ? "已开启" : "关闭");
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before the delay and punish checks, so even a rejected click enables saving in
            // later dialogs.
            userChanging = true;
            int i = v.getId();
            if (!DelayTaskUtil.canRunTask(v))
                return;
            if (PunishState.isPunishing()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            // Dispatches by view id; any other id does nothing.
            if (i == R.id.remind_when_access_closed) {
                remindAccessClosed();
            } else if (i == R.id.remind_when_vpn_closed) {
                remindVpnClosed();
            }
        }
    };

    private void remindVpnClosed() {
        showVpnDialog();
    }

    private void remindAccessClosed() {
        showAccessDialog();
    }
}
