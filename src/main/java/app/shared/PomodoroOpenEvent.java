package app.shared;

/**
 * 打开番茄任务的事件
 */
public class PomodoroOpenEvent {
}
