package app.shared;

/**
 * 使用模式改变的事件
 */
public class ModeChangedEvent {
}
