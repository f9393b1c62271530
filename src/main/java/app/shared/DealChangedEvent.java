package app.shared;

/**
 * 保证金约定改变的事件
 */
public class DealChangedEvent {
}
