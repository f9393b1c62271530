package app.shared;

/**
 * 分享的事件
 */
public class ShareEvent {
}
