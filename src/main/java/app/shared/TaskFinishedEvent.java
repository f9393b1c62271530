package app.shared;

/**
 * 屏保任务完成的事件
 */
public class TaskFinishedEvent {
}
