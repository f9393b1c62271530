package app.shared;

/**
 * 补打卡完成的事件
 */
public class ClockInUpdatedEvent {
}
