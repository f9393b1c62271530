/*
 * Sets the large icon of a push notification from the message's icon settings. For the default
 * icon it uses the builder's large icon resource when one is set, and otherwise the app icon of
 * the message's package. For a custom icon it downloads the image from its url, off the main
 * thread only, and falls back to the app icon if the download yields null. Messages without icon
 * settings get no large icon.
 */
package app.shared;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting;

public class LargeIconPushNotification extends BasePushNotification
{
	public LargeIconPushNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
		super(context, pushNotificationBuilder);
	}
	
	@Override
	public void addLargeIcon(Notification.Builder builder, MessageV3 messageV3) {
		AppIconSetting appIconSetting = messageV3.getmAppIconSetting();
		if (appIconSetting != null) {
			Bitmap bitmap;
			if (appIconSetting.isDefaultLargeIcon()) {
				if (this.pushBuilder != null && this.pushBuilder.getmLargIcon() != 0) {
					bitmap = BitmapFactory.decodeResource(context.getResources(), this.pushBuilder.getmLargIcon());
				}
				else {
					bitmap = getAppIconBitmap(context, messageV3.getUploadDataPackageName());
				}
			}
			else {
				// The icon is downloaded, which is not done on the main thread
				if (Thread.currentThread() == context.getMainLooper().getThread()) {
					// On the main thread it returns with no large icon at all, not even the app
					// icon fallback.
					return;
				}
				Bitmap downLoadImageBitmap = downloadBitmap(appIconSetting.getLargeIconUrl());
				if (downLoadImageBitmap != null) {
					DebugLogger.i("AbstractPushNotification", "On other Thread down load largeIcon image success");
					builder.setLargeIcon(downLoadImageBitmap);
					return;
				}
				bitmap = getAppIconBitmap(context, messageV3.getUploadDataPackageName());
			}
			builder.setLargeIcon(bitmap);
		}
	}
}
