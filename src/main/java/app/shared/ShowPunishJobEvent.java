package app.shared;

/**
 * 跳转到监督任务的事件
 */
public class ShowPunishJobEvent {
}
