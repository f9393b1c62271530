package app.shared;

/**
 * 使用统计白名单改变后刷新的事件
 */
public class RefreshEvent3 {
}
