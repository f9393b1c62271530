package app.shared;

/**
 * 屏保开始（或延迟、暂停）的事件
 */
public class PunishStartEvent {
}
