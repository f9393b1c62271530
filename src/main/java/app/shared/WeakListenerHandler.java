/*
 * Main-thread handler that forwards messages with what == 1 to a weakly held ProgressListener,
 * passing the start and end of the LongRange2 in obj.
 */
package app.shared;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class WeakListenerHandler extends Handler
{
	/**
	 * Held weakly so the handler does not keep the listener alive; after it is collected, progress
	 * messages are dropped.
	 */
	public final WeakReference<ProgressListener> listenerRef;
	
	public WeakListenerHandler(ProgressListener progressListener) {
		super(Looper.getMainLooper());
		this.listenerRef = new WeakReference<>(progressListener);
	}
	
	@Override
	public void handleMessage(@NonNull Message message) {
        ProgressListener progressListener = this.listenerRef.get();
        // Any other message code goes to the default Handler handling.
        if (message.what != 1) {
            super.handleMessage(message);
        }
        else if (progressListener != null) {
            LongRange2 longRange2 = (LongRange2) message.obj;
            progressListener.onProgress(longRange2.start, longRange2.end);
        }
	}
}
