package app.shared;

/**
 * 设置卡片刷新的事件
 */
public class CardRefreshEvent {
}
