package app.shared;

import android.view.View;

/**
 * Fills in the guide's own layout once it is inflated.
 */
public interface GuideCallback {
    void onBind(View view, GuideView guideView);
}
