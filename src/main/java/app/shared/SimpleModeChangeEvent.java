package app.shared;

/**
 * 简洁模式改变的事件
 */
public class SimpleModeChangeEvent {
}
