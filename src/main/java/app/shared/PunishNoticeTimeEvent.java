package app.shared;

/**
 * 监督提醒时间改变的事件
 */
public class PunishNoticeTimeEvent {
}
