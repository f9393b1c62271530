package app.shared;

/**
 * 停止番茄钟的事件
 */
public class StopPomodoroEvent {
}
