package app.shared;

/**
 * 打开监督任务的事件
 */
public class PunishOpenEvent {
}
