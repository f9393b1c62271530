/*
 * Converts dp and sp values to pixels using the context's display density and font-scaled density.
 */
package app.shared;

import android.content.Context;

public class DisplayUtil {
    public static float dpToPx(Context cxt, float dp) {
        return dp * cxt.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float spToPx(Context cxt, float sp) {
        return sp * cxt.getResources().getDisplayMetrics().scaledDensity;
    }
}
