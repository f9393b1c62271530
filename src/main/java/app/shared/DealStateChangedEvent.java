package app.shared;

/**
 * 保证金约定状态改变的事件
 */
public class DealStateChangedEvent {
}
