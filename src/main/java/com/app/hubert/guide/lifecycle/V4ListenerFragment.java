/*
 * Fragment that forwards its start, stop, view-destroy and destroy callbacks to one optional
 * LifecycleListener, after the framework's own handling runs; onStart and onDestroy also write a
 * log line.
 */
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

import app.shared.LifecycleListener;
import app.shared.LifecycleLog;

public class V4ListenerFragment extends Fragment {

    /**
     * Null until setListener is called or the field is assigned; while null, each callback only
     * runs super and any logging.
     */
    public LifecycleListener listener;

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleLog.log("onDestroy: ");
        if (listener != null) {
            listener.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecycleLog.log("onStart: ");
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onStop();
        }
    }

    /**
     * Replaces any previous listener; passing null stops forwarding without detaching the
     * fragment.
     */
    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }
}
