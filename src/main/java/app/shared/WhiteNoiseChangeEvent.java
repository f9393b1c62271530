package app.shared;

/**
 * 白噪音列表改变的事件
 */
public class WhiteNoiseChangeEvent {
}
