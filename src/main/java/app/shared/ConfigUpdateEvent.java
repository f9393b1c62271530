package app.shared;

/**
 * 首次指引配置更新的事件
 */
public class ConfigUpdateEvent {
}
