package app.shared;

/**
 * 跳转到应用监督设置的事件
 */
public class PunishCardEvent {
}
