package com.pl.getaway.spwaitfix;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * Stops the main thread from waiting for SharedPreferences writes (apply) when an activity pauses
 * or stops or a service starts or stops, a known cause of ANRs. It wraps ActivityThread's handler
 * and, just before those messages, drops the pending "wait for the write" finishers of QueuedWork;
 * the writes themselves still run.
 */
public class SpWaitKiller {
    // ActivityThread.H message codes that make QueuedWork wait (before Android 9), and
    // EXECUTE_TRANSACTION, through which pause and stop arrive from Android 9.
    private static final int SERVICE_ARGS = 115;
    private static final int STOP_SERVICE = 116;
    private static final int PAUSE_ACTIVITY = 101;
    private static final int STOP_ACTIVITY_SHOW = 103;
    private static final int STOP_ACTIVITY_HIDE = 104;
    private static final int SLEEPING = 137;
    private static final int EXECUTE_TRANSACTION = 159;

    private final Context context;
    private boolean started;

    public SpWaitKiller(Context context) {
        this.context = context;
    }

    public void start() {
        if (started) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            Handler handler = (Handler) mHField.get(activityThread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            final Handler.Callback original = (Handler.Callback) callbackField.get(handler);
            callbackField.set(handler, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (waitsForWrites(msg.what)) {
                        clearFinishers();
                    }
                    return original != null && original.handleMessage(msg);
                }
            });
            started = true;
        } catch (Throwable e) {
            // Not available on this system: the usual waiting stays.
            e.printStackTrace();
        }
    }

    private static boolean waitsForWrites(int what) {
        switch (what) {
            case SERVICE_ARGS:
            case STOP_SERVICE:
            case PAUSE_ACTIVITY:
            case STOP_ACTIVITY_SHOW:
            case STOP_ACTIVITY_HIDE:
            case SLEEPING:
                return true;
            case EXECUTE_TRANSACTION:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
            default:
                return false;
        }
    }

    private static void clearFinishers() {
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            String fieldName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "sFinishers" : "sPendingWorkFinishers";
            Field field = queuedWork.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object finishers = field.get(null);
            if (finishers instanceof Collection) {
                synchronized (finishers) {
                    ((Collection<?>) finishers).clear();
                }
            } else if (finishers instanceof Map) {
                ((Map<?, ?>) finishers).clear();
            }
        } catch (Throwable ignored) {
        }
    }
}
