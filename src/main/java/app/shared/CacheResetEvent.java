package app.shared;

/**
 * 缓存重置的事件，服务收到后重新加载设置
 */
public class CacheResetEvent {
}
