/*
 * Checks on each tap whether notice filtering can work, and either opens a guide to the missing
 * permission or shows an error dialog. While attached to a window, the card binds to
 * GetAwayService and keeps the returned GetAwayAidl in aidl, which both refresh and onCardClick
 * use to ask whether the notification listener is stable. Until the connection arrives, aidl is
 * null and both methods skip that question. refresh switches the card text to an error prompt when
 * the service reports the listener as unstable. It runs at construction, again 300 ms later, and
 * on each resume of a hosting BaseActivity.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayNotificationListenerService;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishStrickResetFilterNoticeSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.SystemSettingGuides;

import app.shared.AidlConnection;
import de.greenrobot.event.EventBus;
import app.shared.ToastUtil2;
import app.shared.PermissionStatusEvent;

public class FilterNoticeResetServiceCard extends AbsSettingCard {

    public CardPunishStrickResetFilterNoticeSettingBinding binding;

    public AidlConnection serviceConnection;
    public AidlConnection.AidlCallback serviceCallback;
    public GetAwayAidl aidl;

    public FilterNoticeResetServiceCard(Context context) {
        super(context);
        initView(context);
        // Only a BaseActivity host delivers resume callbacks; with any other context, refresh runs
        // only from initView.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifecycleListener(new BaseActivity.ActivityDestroyCallback(){
                @Override
                public void onResume() {
                    FilterNoticeResetServiceCard.this.refresh();
                }
            });
        }
    }

    private void onCardClick(View view) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Notification listener services exist from API 18, so older systems get a toast and
        // nothing more.
        if (sdkVersion < 18) {
            ToastUtil2.show("您的手机系统版本过低，暂不支持该功能");
            return;
        }
        // The checks run in a fixed order, and each one returns after opening its guide, so one
        // tap fixes at most one permission: listener access first, then do-not-disturb policy
        // access on API 23 and later.
        if (!GetAwayNotificationListenerService.isEnabled(context)) {
            SystemSettingGuides.openPermissionSetting(this, SystemSettingGuides.getNotificationListenerGuide());
            return;
        }
        if (sdkVersion >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                SystemSettingGuides.openPermissionSetting(this, SystemSettingGuides.getDndGuide());
                return;
            }
        }
        try {
            // A null aidl means the service is not bound yet, so this check is skipped and the tap
            // falls through to the event. A RemoteException is handled the same way as an unstable
            // listener.
            if (aidl != null && !aidl.isNotificationListenerWorkStable()) {
                // This cast requires the card to be hosted by a BaseActivity.
                showPermissionErrorDialog((BaseActivity) context);
                return;
            }
        } catch (RemoteException remoteException) {
            showPermissionErrorDialog((BaseActivity) context);
            return;
        }

        // Reached only when every check above passed or was skipped.
        EventBus.getDefault().post(new PermissionStatusEvent());
    }

    private void refreshLater() {
        refresh();
    }

    /**
     * Static, so any caller with a BaseActivity can show it; the positive button opens the guide
     * for turning the listener permission off and on again.
     */
    public static void showPermissionErrorDialog(BaseActivity activity) {
        DialogUtil.showCallbackDialog(activity,
                new DialogUtil.DefaultDialogCallback() {

                    @Override
                    public String getMessage() {
                        return "检查到【管理通知栏】权限工作不正常，无法使用本功能\n\n您可以关闭权限再重新打开，或重启手机尝试";
                    }

                    @Override
                    public String getTitle() {
                        return "出错啦";
                    }

                    @Override
                    public String getPositiveText() {
                        return "前往设置";
                    }

                    @Override
                    public void onPositiveClick() {
                        SystemSettingGuides.openPermissionSetting(activity.getWindow().getDecorView(), SystemSettingGuides.getNotificationListenerReopenGuide());
                    }

                    @Override
                    public String getNegativeText() {
                        return activity.getString(R.string.cancel);
                    }
                });
    }

    public final void initView(Context context) {
        this.context = context;
        binding = CardPunishStrickResetFilterNoticeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.resetClearNoticeSetting.setOnClickListener(v -> onCardClick(v));
        refresh();
        // At construction aidl is still null, because binding happens in onAttachedToWindow. This
        // second refresh, 300 ms later, can see the connection if it has arrived by then.
        postDelayed(()->refreshLater(), 300);
    }

    @Override
    public void refresh() {
        // The normal text and grey colour are used unless the stability query actually returns
        // false; a RemoteException also leaves clearError false.
        boolean clearError = false;
        try {
            if (aidl != null && !aidl.isNotificationListenerWorkStable()) {
                clearError = true;
                binding.resetClearNoticeSetting.setText("【管理通知栏】权限错误，点击查看");
                binding.resetClearNoticeSetting.setTextColor(getResources().getColor(R.color.new_ui_setting_text_import));
            }
        } catch (RemoteException remoteException) {
        }
        if (!clearError) {
            binding.resetClearNoticeSetting.setText(R.string.reset_clear_notice_setting);
            binding.resetClearNoticeSetting.setTextColor(getResources().getColor(R.color.new_ui_setting_text_grey));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new callback and connection are created on every attach, so a card that is detached
        // and then attached again binds again.
        serviceCallback = new AidlConnection.AidlCallback() {
            @Override
            public void onConnected(GetAwayAidl serviceInterface) {
                aidl = serviceInterface;
            }

            @Override
            public void binderDied() {
                // Restarts the service when its binder dies; aidl is not changed here.
                GetAwayService.startGetAwayService();
            }
        };
        serviceConnection = new AidlConnection(serviceCallback);
        Intent it = new Intent(getContext(), GetAwayService.class);
        getContext().bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Throwable is swallowed; unbindService throws IllegalArgumentException for a
            // connection that is not bound.
            getContext().unbindService(serviceConnection);
        } catch (Throwable e) {
        }
        super.onDetachedFromWindow();
    }

}
