package app.shared;

/**
 * 应用监督状态刷新的事件
 */
public class RefreshEvent2 {
}
