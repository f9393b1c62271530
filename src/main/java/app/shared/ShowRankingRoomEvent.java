package app.shared;

/**
 * 跳转到排行房间的事件
 */
public class ShowRankingRoomEvent {
}
