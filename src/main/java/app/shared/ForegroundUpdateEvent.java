/*
 * Carries new foreground notification text and whether the screen is on.
 */
package app.shared;

/**
 * 更新前台通知内容的事件
 */
public class ForegroundUpdateEvent {
    public String content;
    public boolean screenOn;
}
