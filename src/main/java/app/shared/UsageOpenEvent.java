package app.shared;

/**
 * 打开使用统计的事件
 */
public class UsageOpenEvent {
}
