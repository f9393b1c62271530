/*
 * A plain message whose one field, active, the sender sets.
 */
package app.shared;

/**
 * 屏保状态改变的事件，屏保界面收到后结束
 */
public class PunishStateEvent {
    public boolean active;
}
