package app.shared;

/**
 * 任务情景改变的事件
 */
public class SituationChangedEvent {
}
