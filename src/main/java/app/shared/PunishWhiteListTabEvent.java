package app.shared;

/**
 * 跳转到屏保白名单的事件
 */
public class PunishWhiteListTabEvent {
}
