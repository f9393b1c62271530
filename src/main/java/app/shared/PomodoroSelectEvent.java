package app.shared;

/**
 * 跳转到番茄功能设置的事件
 */
public class PomodoroSelectEvent {
}
