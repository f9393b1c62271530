/*
 * Huawei push service subclass that reads the data string of each received message and logs it
 * when debug logging is on; any exception thrown while doing so is printed and swallowed.
 */
package com.pl.getaway.component.Activity.notify;

import cn.leancloud.AVHMSMessageService;

import com.huawei.hms.push.RemoteMessage;

import app.shared.Logger;

public class HuaweiPushReceiver extends AVHMSMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // 获取消息内容
            String data = message.getData();
            if(Logger.isDebug()){
                Logger.debug("GetAwayPushReceive", "--- 收到推送消息：--- " + new String(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
