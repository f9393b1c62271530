/*
 * Carries a full bitmap, a preview bitmap and a loaded flag.
 */
package app.shared;

import android.graphics.Bitmap;

public class BitmapState extends NotificationContent {
    public Bitmap bitmap;
    public Bitmap previewBitmap;
    public boolean isLoaded;
}
