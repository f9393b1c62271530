package app.shared;

/**
 * 提示显示状态改变的事件
 */
public class HintStateChangedEvent {
}
