package app.shared;

/**
 * 一个推送气泡：按页面分组，show 后返回自动隐藏前的毫秒数，没有显示时返回 0。
 */
public abstract class BaseBubble {
    /**
     * Asked before showing; null counts as ready.
     */
    public CallableTask<Boolean> visibilityCheck;
    public Callback showCallback;
    /**
     * Runs once the bubble is gone, or when it was refused.
     */
    public Callback dismissCallback;

    /**
     * Bubbles with the same key belong to the same page.
     */
    public abstract int getActivityKey();

    public abstract String getStyle();

    public abstract String getId();

    public abstract int show();
}
