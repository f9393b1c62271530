package app.shared;

/**
 * 睡眠提醒通知取消后跳转的事件
 */
public class SleepRedirectTarget {
}
