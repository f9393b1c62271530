package app.shared;

/**
 * 应用监督停止的事件
 */
public class AppMonitorStopEvent {
}
