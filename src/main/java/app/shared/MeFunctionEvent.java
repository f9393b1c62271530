package app.shared;

/**
 * 跳转到屏保设置的事件
 */
public class MeFunctionEvent {
}
