package app.shared;

/**
 * 番茄任务列表改变的事件
 */
public class PomoListChangedEvent {
}
