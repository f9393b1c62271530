package app.shared;

/**
 * 广告开关状态改变的事件
 */
public class AdStateChangedEvent {
}
