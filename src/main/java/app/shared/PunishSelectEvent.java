package app.shared;

/**
 * 跳转到全天监督设置的事件
 */
public class PunishSelectEvent {
}
