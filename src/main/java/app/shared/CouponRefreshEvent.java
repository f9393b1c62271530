package app.shared;

/**
 * 优惠券列表刷新的事件
 */
public class CouponRefreshEvent {
}
