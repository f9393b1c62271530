package app.shared;

/**
 * 判断是否拦截应用时传给监督器的事件
 */
public class BlockEvent {
}
