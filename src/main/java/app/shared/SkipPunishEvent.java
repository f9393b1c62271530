/*
 * Carries one punish id, set at construction and publicly writable afterward.
 */
package app.shared;

/**
 * 跳过屏保的事件
 */
public class SkipPunishEvent {
    public String punishId;

    public SkipPunishEvent(String punishId) {
        this.punishId = punishId;
    }
}
