package app.shared;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler whose message handling can't crash its looper: anything thrown while a message is
 * dispatched goes to the error callback instead.
 */
public class SafeHandler extends Handler {
    public final Callback2<Throwable> errorCallback;

    public SafeHandler(Looper looper, Callback2<Throwable> errorCallback) {
        super(looper);
        this.errorCallback = errorCallback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable e) {
            errorCallback.call(e);
        }
    }
}
