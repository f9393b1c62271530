package app.shared;

/**
 * 介绍卡片显示状态改变的事件
 */
public class IntroduceChangedEvent {
}
