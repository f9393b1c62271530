package app.shared;

/**
 * 番茄提醒通知取消后跳转的事件
 */
public class PomodoroRedirectTarget {
}
