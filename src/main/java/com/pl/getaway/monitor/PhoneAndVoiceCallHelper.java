/*
 * Process-wide hub for call state from three sources: telephony broadcasts, a PhoneStateListener,
 * and QQ and WeChat states passed in through the two public callbacks. Every source goes through
 * notifyCallState, which hands each registered CallStateListener the source and the raw state int.
 * Construction registers the broadcast receiver and starts the telephony listener; both need
 * READ_PHONE_STATE to produce events.
 */
package com.pl.getaway.monitor;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pl.getaway.component.BaseBroadcastReceiver;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.permission.PermissionChecker;

import app.shared.DelayedRunner;
import app.shared.Logger;

import java.util.ArrayList;
import java.util.List;

public class PhoneAndVoiceCallHelper {

    public static class InstanceHolder{
        public static PhoneAndVoiceCallHelper instance = new PhoneAndVoiceCallHelper();
        public static PhoneAndVoiceCallHelper getInstance(){
            return instance;
        }
    }

    public interface CallStateListener {
        void onCallStateChanged2(CallSource source, int state);
    }

    public enum CallSource {
        Phone, QQ, Wechat
    }

    public boolean listening;

    /**
     * Without READ_PHONE_STATE this always returns false; with it, any non-idle state, ringing or
     * off-hook, counts as being in a call.
     */
    public boolean isInCall() {
        if (PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) {
            int state = telephonyManager.getCallState();
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Field initializers run before the constructor body, so this receiver's constructor calls
     * startListening while telephonyManager is still unassigned. The work is deferred through
     * DelayedRunner, and the null check inside it covers a manager that is still unset.
     */
    public final IncomingCallBR incomingCallReceiver = new IncomingCallBR();
    public List<CallStateListener> listeners = new ArrayList<>();
    public final TelephonyManager telephonyManager;

    public class IncomingCallBR extends BaseBroadcastReceiver {
        public IncomingCallBR() {
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            startListening();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only phone-state broadcasts notify listeners. With this receiver and the
            // PhoneStateListener both active, listeners can receive the same Phone state twice.
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                if (PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) {
                    int state = telephonyManager.getCallState();
                    if (Logger.isEnabled()) {
                        Logger.info("PhoneAndVoiceCallHelper", "[Broadcast from IncomingCallBR] ,state=" + state);
                    }
                    notifyCallState(CallSource.Phone, state);
                }
            }
        }
    }

    public void startListening() {
        // The flag is checked here and again inside the deferred runnable, because several calls
        // can queue runnables before the first one sets it. Without the permission nothing is
        // queued and the flag stays false, so a later call can try again.
        if (listening) {
            return;
        }
        if (PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) {
            DelayedRunner.execute(new Runnable() {
                @Override
                public void run() {
                    if (listening) {
                        return;
                    }
                    PhoneStateListener phoneStateListener = new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String incomingNumber) {
                            if (Logger.isEnabled()) {
                                Logger.info("PhoneAndVoiceCallHelper", "[callback from PhoneStateListener] state=" + state);
                            }
                            notifyCallState(CallSource.Phone, state);
                        }
                    };
                    if (telephonyManager != null) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                    }
                    listening = true;
                }
            });
        }
    }

    public static PhoneAndVoiceCallHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The TelephonyManager fetch goes through the wrapper hook, which passes TELEPHONY_SERVICE
     * through unchanged because only SENSOR_SERVICE is blocked.
     */
    public PhoneAndVoiceCallHelper() {
        incomingCallReceiver.registerReceiver(GetAwayApplication.getInstance());
        telephonyManager = (TelephonyManager) SystemServiceHooker.getSystemServiceFromWrapperHook(GetAwayApplication.getInstance(), Context.TELEPHONY_SERVICE);
    }

    // 转发给 Context 的 getSystemService 钩子
    public static Object getSystemService(GetAwayApplication application, String name) {
        return SystemServiceHooker.getSystemServiceHook(application, name);
    }

    public void onQQCallStateChanged(int state) {
        if (Logger.isEnabled()) {
            Logger.info("PhoneAndVoiceCallHelper", "onQQCallStateChanged state=" + state);
        }
        notifyCallState(CallSource.QQ, state);
    }

    public void onWeChatCallStateChanged(int state) {
        if (Logger.isEnabled()) {
            Logger.info("PhoneAndVoiceCallHelper", "onWeChatCallStateChanged state=" + state);
        }
        notifyCallState(CallSource.Wechat, state);
    }

    /**
     * Null is ignored and duplicates are kept, so a listener added twice is called twice per
     * event; removeListener drops one occurrence per call.
     */
    public void addListener(CallStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Iterates the live ArrayList, so a callback that adds or removes listeners makes the loop
     * throw ConcurrentModificationException.
     */
    public final void notifyCallState(CallSource source, int state) {
        for (CallStateListener listener : listeners) {
            listener.onCallStateChanged2(source, state);
        }
    }
}
