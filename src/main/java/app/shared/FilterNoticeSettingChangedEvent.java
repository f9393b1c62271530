package app.shared;

/**
 * 通知过滤设置改变的事件
 */
public class FilterNoticeSettingChangedEvent {
}
