package app.shared;

/**
 * 监督提醒通知取消后跳转的事件
 */
public class PunishRedirectTarget {
}
