package app.shared;

/**
 * 账号（登录、注销、资料）改变的事件
 */
public class MemberChangedEvent {
    /**
     * Set on login; a sync runs only when overwrite is set too.
     */
    public boolean needSync;
    /**
     * Set when another account logs in, so the cloud data replaces the local data.
     */
    public boolean overwrite;

    public MemberChangedEvent() {
    }

    public MemberChangedEvent(boolean needSync, boolean overwrite) {
        this.needSync = needSync;
        this.overwrite = overwrite;
    }
}
