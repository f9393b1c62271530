/*
 * Relays the "permission needs setting" state across processes through one PublishSubject. The
 * notify methods push the value to local subscribers and, in the primary process, also broadcast
 * it. The static initializer registers MonitorProcessBR in the monitor process, turning those
 * broadcasts back into subject events there. Because it is a PublishSubject, subscribers see only
 * values emitted after they subscribe.
 */
package com.pl.getaway.component.Activity.permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import io.reactivex.subjects.PublishSubject;

public class PermissionSubjectHolder {
    public static PublishSubject<Boolean> subject = PublishSubject.create();
    public static class MonitorProcessBR extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if(TextUtils.equals("fastaction_permission_need_to_set", intent.getAction())){
                subject.onNext(true);
            }
            else if(TextUtils.equals("fastaction_permission_no_need_to_set", intent.getAction())){
                subject.onNext(false);
            }
        }
    }

    static {
        // 仅监督进程对这个事件感兴趣
        if(GetAwayApplication.getInstance().isMonitorProcess()){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fastaction_permission_need_to_set");
            intentFilter.addAction("fastaction_permission_no_need_to_set");
            GetAwayApplication.getInstance().registerReceiver(new MonitorProcessBR(), intentFilter);
        }
    }


    public static void notifyNeedToSet(){
        // 仅主进程发广播
        if(GetAwayApplication.getInstance().isPrimaryProcess()) {
            GetAwayApplication.getInstance().sendBroadcast(new Intent("fastaction_permission_need_to_set"));
        }
        // 始终通知自己
        subject.onNext(true);
    }

    public static void notifyNoNeedToSet(){
        // 仅主进程发广播
        if(GetAwayApplication.getInstance().isPrimaryProcess()) {
            GetAwayApplication.getInstance().sendBroadcast(new Intent("fastaction_permission_no_need_to_set"));
        }
        // 始终通知自己
        subject.onNext(false);
    }
}
