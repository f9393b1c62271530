package app.shared;

/**
 * 保证金约定结束的事件
 */
public class DealStopEvent {
}
