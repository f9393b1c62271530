package app.shared;

/**
 * 监督玩机设置改变的事件
 */
public class PunishNoticeAfterPunishEvent {
}
