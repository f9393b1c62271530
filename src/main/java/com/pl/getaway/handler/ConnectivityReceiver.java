/*
 * Keeps the current connectivity in a process-wide BehaviorSubject that holds the latest connected
 * flag, so each subscriber gets that value at once and later changes after it. register seeds the
 * subject from ConnectivityManager and installs a single receiver for connectivity broadcasts;
 * onReceive pushes a new value only when it differs from the one held. connectivityObservable
 * seeds the subject itself if register has not run yet. isConnected and getNetType read the active
 * network directly, treating a missing service or a SecurityException as no connection.
 */
package com.pl.getaway.handler;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pl.getaway.component.BaseBroadcastReceiver;
import com.pl.getaway.component.GetAwayApplication;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Follows the network state. The observable replays the current state to each new subscriber and
 * then emits every change (true when connected).
 */
public class ConnectivityReceiver extends BaseBroadcastReceiver {
    /**
     * Shared by all callers; it stays empty until register or connectivityObservable puts a first
     * value in.
     */
    private static final BehaviorSubject<Boolean> connectivitySubject = BehaviorSubject.create();
    /**
     * The one registered receiver; once it is non-null, later register calls return early.
     */
    private static ConnectivityReceiver receiver;

    public ConnectivityReceiver() {
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * synchronized so two callers cannot both see receiver as null and register twice.
     */
    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        // Seeded before registering, so subscribers have a value even if no broadcast ever
        // arrives; a broadcast that only repeats this value is dropped by onReceive.
        connectivitySubject.onNext(isConnected(context));
        receiver = new ConnectivityReceiver();
        receiver.registerReceiver(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean connected = isConnected(context);
            // Only a change is sent on, so repeated broadcasts of the same state are dropped.
            if (!Boolean.valueOf(connected).equals(connectivitySubject.getValue())) {
                connectivitySubject.onNext(connected);
            }
        }
    }

    public static Observable<Boolean> connectivityObservable() {
        // Covers callers that subscribe before register ran; the value comes from the application
        // context.
        if (!connectivitySubject.hasValue()) {
            connectivitySubject.onNext(isConnected());
        }
        return connectivitySubject;
    }

    /**
     * Returns the same subject as connectivityObservable, with the same lazy seeding.
     */
    public static Observable<Boolean> getConnectivityObservable() {
        return connectivityObservable();
    }

    public static boolean isConnected() {
        return isConnected(GetAwayApplication.getInstance());
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network (null) counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", another lower-case type name, or "none" without a connection.
     */
    public static String getNetType() {
        NetworkInfo info = getActiveNetworkInfo(GetAwayApplication.getInstance());
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Other types use the platform's type name in lower case, for example "ETHERNET"
                // gives "ethernet"; a null name gives "unknown".
                return info.getTypeName() == null ? "unknown" : info.getTypeName().toLowerCase();
        }
    }

    public static Object getService(Context context, String name) {
        return context.getSystemService(name);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The application context is used for the service lookup whatever context the caller
        // passed.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }
}
