package app.shared;

/**
 * 通知过滤当前生效的设置。Each mode is 0 when off; 1 and 2 pick the two ways of filtering
 * (for example always, or only while the app is in the foreground).
 */
public class FilterNoticeSetting {
    public final boolean enabled;
    /**
     * Filtering of the monitored apps' notifications while they are limited.
     */
    public final int globalMode;
    /**
     * Filtering of the apps forbidden by the in-app monitor.
     */
    public final int individualMode;
    /**
     * Filtering tied to the white list while punishing; 1 means the white-list way.
     */
    public final int connectMode;

    public FilterNoticeSetting(boolean enabled, int globalMode, int individualMode, int connectMode) {
        this.enabled = enabled;
        this.globalMode = globalMode;
        this.individualMode = individualMode;
        this.connectMode = connectMode;
    }

    @Override
    public String toString() {
        return "FilterNoticeSetting{enabled=" + enabled + ", globalMode=" + globalMode
                + ", individualMode=" + individualMode + ", connectMode=" + connectMode + "}";
    }
}
