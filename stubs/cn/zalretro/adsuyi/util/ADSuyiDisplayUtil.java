// Stand-in for the ADSuyi ad SDK core's ADSuyiDisplayUtil: dp to px by the screen density.
package cn.zalretro.adsuyi.util;

import android.content.res.Resources;

public class ADSuyiDisplayUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
