package app.shared;

/**
 * 屏幕方向改变的事件
 */
public class ScreenOrientationEvent {
}
