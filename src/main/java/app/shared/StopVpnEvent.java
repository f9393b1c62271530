package app.shared;

/**
 * 停止断网服务的事件
 */
public class StopVpnEvent {
}
