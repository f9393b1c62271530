package app.shared;

/**
 * 功能配置页关闭的事件
 */
public class ConfigClosedEvent {
}
