package app.shared;

/**
 * 监督任务启停的事件
 */
public class PunishJobStopEvent {
}
