package app.shared;

/**
 * 恢复屏保状态的事件
 */
public class RecoverPunishStateEvent {
}
