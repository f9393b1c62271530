// Stand-in for the ADSuyi ad SDK core's ADSuyiViewUtil: puts an ad view into its container and
// clears click/touch listeners left on views before an ad registers them again.
package cn.zalretro.adsuyi.util;

import android.view.View;
import android.view.ViewGroup;

public class ADSuyiViewUtil {

    public static void addAdViewToAdContainer(ViewGroup container, View adView) {
        if (container == null || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void releaseClickTouchListener(ViewGroup container, View... views) {
        release(container);
        if (views != null) {
            for (View view : views) {
                release(view);
            }
        }
    }

    private static void release(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setOnTouchListener(null);
            view.setClickable(false);
        }
    }
}
