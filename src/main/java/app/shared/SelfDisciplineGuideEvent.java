package app.shared;

/**
 * 显示自律指引的事件
 */
public class SelfDisciplineGuideEvent {
}
