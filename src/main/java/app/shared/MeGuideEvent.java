package app.shared;

/**
 * 跳转到指引的事件
 */
public class MeGuideEvent {
}
