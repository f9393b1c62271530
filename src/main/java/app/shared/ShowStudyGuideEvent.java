package app.shared;

/**
 * 显示学习任务指引的事件
 */
public class ShowStudyGuideEvent {
}
