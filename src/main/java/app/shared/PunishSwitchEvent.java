package app.shared;

/**
 * 跳转到监督玩机设置的事件
 */
public class PunishSwitchEvent {
}
