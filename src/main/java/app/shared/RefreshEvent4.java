package app.shared;

/**
 * 通知过滤设置刷新的事件
 */
public class RefreshEvent4 {
}
