package app.shared;

/**
 * 跳转到睡眠功能设置的事件
 */
public class SleepSwitchEvent {
}
