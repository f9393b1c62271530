/*
 * Contract for sending register and unregister calls carrying a key-value pair.
 */
package app.shared;

import android.content.Context;

public interface PushSender {

	void sendRegister(Context context, String key, String value);

	void sendUnregister(Context context, String key, String value);
}
