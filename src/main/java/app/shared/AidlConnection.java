/*
 * Binds to the monitor service: onServiceConnected links a death recipient to the binder before
 * wrapping it and passing the interface to the callback. A dead process, seen by the recipient or
 * by a failed link, is reported through binderDied; onServiceDisconnected only unlinks and clears
 * aidl, without calling the callback.
 */
package app.shared;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pl.getaway.aidl.GetAwayAidl;

/**
 * 与监控服务（GetAwayService）的绑定：连上后交出接口，服务进程死掉时通知一次。
 */
public class AidlConnection implements ServiceConnection {

    public interface AidlCallback {
        void onConnected(GetAwayAidl aidl);

        /**
         * The service's process died; the connection is gone until the service is bound again.
         */
        void binderDied();
    }

    public final AidlCallback callback;
    public GetAwayAidl aidl;
    private IBinder binder;

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            unlinkBinder();
            aidl = null;
            callback.binderDied();
        }
    };

    public AidlConnection(AidlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder from an earlier connection is unlinked first, so the recipient never stays
        // linked to a stale binder.
        unlinkBinder();
        binder = service;
        try {
            service.linkToDeath(deathRecipient, 0);
        } catch (RemoteException e) {
            // The service is already gone.
            binder = null;
            aidl = null;
            callback.binderDied();
            return;
        }
        aidl = GetAwayAidl.Stub.asInterface(service);
        callback.onConnected(aidl);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        unlinkBinder();
        aidl = null;
    }

    private void unlinkBinder() {
        if (binder != null) {
            // Unlinking before the reference is dropped keeps the recipient from being called for
            // a binder this object no longer holds.
            binder.unlinkToDeath(deathRecipient, 0);
            binder = null;
        }
    }
}
