package app.shared;

/**
 * 跳转到番茄任务的事件
 */
public class PomoEvent {
}
