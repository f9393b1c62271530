package app.shared;

/**
 * 积分刷新的事件
 */
public class PointsRefreshEvent {
}
