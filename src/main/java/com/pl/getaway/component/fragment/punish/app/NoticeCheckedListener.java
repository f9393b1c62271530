/*
 * Saves the app-monitor punish notice switch and, on Android 8.0 and later, re-registers the
 * notification channel used for those notices. The owning card's userTouched flag gates all of it,
 * so setChecked calls made before the user clicks change neither the preferences nor the channel.
 * The new value goes both to local preferences and to SettingsSaver.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.CompoundButton;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.SettingsSaver;

import app.shared.PreferenceHelper;
import app.shared.SystemServiceHooker;

public class NoticeCheckedListener
        implements CompoundButton.OnCheckedChangeListener
{

    private final PunishAppMonitorPunishSettingCard card;

    public NoticeCheckedListener(PunishAppMonitorPunishSettingCard card)
    {
        this.card = card;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Reads the card's flag through its static accessor. The flag turns true only once a click
        // reaches the card's click listener.
        if (PunishAppMonitorPunishSettingCard.isUserTouched(card))
        {
            PreferenceHelper.putBoolean("both_tag_app_monitor_punish_notice", isChecked);
            SettingsSaver.getInstance().setAppMonitorPunishNotice(isChecked);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationManager notificationManager = (NotificationManager) SystemServiceHooker.hookContextWrapperService(GetAwayApplication.getInstance(), Context.NOTIFICATION_SERVICE); //获取管理
                // The channel is built with lights off, vibration following the value just saved,
                // and no sound.
                NotificationChannel lockChannel = new NotificationChannel("getaway_punish_app", "APP监督", NotificationManager.IMPORTANCE_DEFAULT);
                lockChannel.setDescription("APP监督的通知");
                //禁用呼吸灯
                lockChannel.enableLights(false);
                //设置震动
                lockChannel.enableVibration(PreferenceHelper.getBoolean("both_tag_app_monitor_punish_notice", true));
                // Passing a null sound and null attributes makes the channel silent.
                lockChannel.setSound(null, null);
                notificationManager.createNotificationChannel(lockChannel);
            }
        }

    }
}
