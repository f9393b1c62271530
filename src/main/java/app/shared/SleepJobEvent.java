package app.shared;

/**
 * 跳转到睡眠任务的事件
 */
public class SleepJobEvent {
}
