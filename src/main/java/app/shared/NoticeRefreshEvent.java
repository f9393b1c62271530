package app.shared;

/**
 * 提醒设置刷新的事件
 */
public class NoticeRefreshEvent {
}
