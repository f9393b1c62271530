package app.shared;

/**
 * 积分改变的事件
 */
public class PointsChangedEvent {
}
