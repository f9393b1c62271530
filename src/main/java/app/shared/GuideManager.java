package app.shared;

import android.app.Activity;

/**
 * 新手引导的入口：GuideManager.with(activity)...config(...).show()。
 */
public class GuideManager {
    private final Activity activity;
    private String tag;
    private boolean cancelable;
    private GuideConfig config;

    private GuideManager(Activity activity) {
        this.activity = activity;
    }

    public static GuideManager with(Activity activity) {
        return new GuideManager(activity);
    }

    public GuideManager tag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Kept with the guide; the guide still ends only through its confirm actions, so that callers
     * that block the back key until confirm are not left blocked.
     */
    public GuideManager setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideManager config(GuideConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Adds the guide over the activity's content.
     */
    public GuideView show() {
        GuideView guideView = new GuideView(activity, config);
        guideView.setTag(tag);
        guideView.attachTo(activity);
        return guideView;
    }
}
