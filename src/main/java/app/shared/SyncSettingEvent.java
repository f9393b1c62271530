package app.shared;

/**
 * 跳转到使用统计的事件
 */
public class SyncSettingEvent {
}
