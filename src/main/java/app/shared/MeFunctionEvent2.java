package app.shared;

/**
 * 跳转到屏保设置首页的事件
 */
public class MeFunctionEvent2 {
}
