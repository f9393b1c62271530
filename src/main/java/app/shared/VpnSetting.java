package app.shared;

/**
 * What the VPN network block does now: whether it is on, and the modes for an app in the
 * foreground, for app monitoring and for connections during punishment (0 off, 1 by usage amount
 * or block all, 2 by the punish white list).
 */
public class VpnSetting {
    public final boolean enabled;
    public final int foregroundMode;
    public final int inAppMonitorMode;
    public final int connectMode;

    public VpnSetting(boolean enabled, int foregroundMode, int inAppMonitorMode, int connectMode) {
        this.enabled = enabled;
        this.foregroundMode = foregroundMode;
        this.inAppMonitorMode = inAppMonitorMode;
        this.connectMode = connectMode;
    }
}
