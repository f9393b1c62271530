package app.shared;

/**
 * 会员状态改变的事件
 */
public class MembershipChangedEvent {
}
