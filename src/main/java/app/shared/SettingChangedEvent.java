package app.shared;

/**
 * 严格模式设置改变的事件
 */
public class SettingChangedEvent {
}
