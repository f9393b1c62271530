package app.shared;

/**
 * 点击使用介绍的事件
 */
public class IntroductionClickedEvent {
}
