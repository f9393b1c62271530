package app.shared;

/**
 * 指引状态刷新的事件
 */
public class GuideRefreshEvent {
}
