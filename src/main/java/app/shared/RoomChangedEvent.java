package app.shared;

/**
 * 排行房间改变的事件
 */
public class RoomChangedEvent {
}
