package app.shared;

/**
 * 跳转到监督玩机的事件
 */
public class PunishCardEvent2 {
}
