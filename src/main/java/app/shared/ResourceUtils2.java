/*
 * Static helpers that read a color and a dimension from resources; the dimension comes back as a
 * float pixel value scaled by the display metrics.
 */
package app.shared;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class ResourceUtils2 {

    public static int getColorCompat(@NonNull Context context, @ColorRes int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static float getDimensionValue(@NonNull Context context, @DimenRes int dimenResId) {
        return context.getResources().getDimension(dimenResId);
    }
}
