package app.shared;

/**
 * 进入屏保白名单分组的事件
 */
public class PunishWhiteGroupEnteredEvent {
}
