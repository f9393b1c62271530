package app.shared;

/**
 * 学习任务奖励状态改变的事件
 */
public class GuideTaskChangedEvent {
}
