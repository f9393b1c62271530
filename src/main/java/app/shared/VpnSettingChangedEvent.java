package app.shared;

/**
 * 断网设置改变的事件
 */
public class VpnSettingChangedEvent {
}
