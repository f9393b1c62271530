package app.shared;

/**
 * 账号改变已处理的事件
 */
public class MemberChangeHandledEvent {
}
