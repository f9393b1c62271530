package app.shared;

/**
 * 打开学习任务的事件
 */
public class OpenStudyTaskEvent {
}
