/*
 * Base receiver that owns an IntentFilter, starting empty, which subclasses fill with actions
 * before calling registerReceiver. Registration goes through the application context, so it is not
 * tied to the Activity or Service passed in.
 */
package com.pl.getaway.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * <p>广播BaseBroadcastReceiver</p>
 */

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    public IntentFilter intentFilter;

    public BaseBroadcastReceiver() {
        intentFilter = new IntentFilter();
    }

    /**
     * 获取 IntentFilter对象
     */
    public IntentFilter getIntentFilter() {
        return intentFilter;
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver(Context context) {
        context.getApplicationContext().registerReceiver(this, intentFilter);
    }

    /**
     * 注销广播接收器
     */
    public void unregisterReceiver(Context context) {
        // Unregisters from the same application context; the platform throws
        // IllegalArgumentException if this receiver is not currently registered.
        context.getApplicationContext().unregisterReceiver(this);
    }
}
