package app.shared;

/**
 * 本地屏保图片改变的事件
 */
public class ChangeLocalPunishImageEvent {
}
