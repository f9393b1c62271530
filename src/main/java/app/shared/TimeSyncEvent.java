package app.shared;

/**
 * 服务器时间同步完成的事件
 */
public class TimeSyncEvent {
}
