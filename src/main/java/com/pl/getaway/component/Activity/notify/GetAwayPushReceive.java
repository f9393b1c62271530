/*
 * Receives push broadcasts and sorts them by intent action. When debug logging is on, it first
 * logs the action and the full intent URI. For the two app message actions it only logs the
 * payload and channel extras. For the Xiaomi and Meizu notification actions it logs the same
 * extras and then opens PushAutoRemoveActivity.
 */
package com.pl.getaway.component.Activity.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.getaway.PushAutoRemoveActivity;

import app.shared.Logger;

/**
 * 接收 leancloud 推送消息
 */
public class GetAwayPushReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(Logger.isDebug()) {
            Logger.debug("GetAwayPushReceive", "intent action = " + intent.getAction());
            Logger.debug("GetAwayPushReceive", "intent.toUri=" + intent.toURI());
        }
        // TextUtils.equals treats a null action as unequal to every string, so an intent without
        // an action matches no branch and does nothing past the debug log.
        if (TextUtils.equals(intent.getAction(), "com.pl.getaway.msg") || TextUtils.equals(intent.getAction(), "com.pl.getaway.fast.msg")) {
            Logger.debug("GetAwayPushReceive", "message=" + intent.getStringExtra("com.avoscloud.Data") + ", channel=" + intent.getStringExtra("com.avoscloud.Channel"));
        } else if (TextUtils.equals(intent.getAction(), "com.avos.avoscloud.mi_notification_action")) {
            // This branch logs the same extras as the message branch; the only addition is the
            // activity launch after it.
            Logger.debug("GetAwayPushReceive", "message=" + intent.getStringExtra("com.avoscloud.Data") + ", channel=" + intent.getStringExtra("com.avoscloud.Channel"));
            // 小米通知在这里初步处理
            PushAutoRemoveActivity.start(context);
        } else if (TextUtils.equals(intent.getAction(), "com.avos.avoscloud.flyme_notification_action")) {
            Logger.debug("GetAwayPushReceive", "message=" + intent.getStringExtra("com.avoscloud.Data") + ", channel=" + intent.getStringExtra("com.avoscloud.Channel"));
            // 魅族通知在这里初步处理
            PushAutoRemoveActivity.start(context);
        }
    }
}
