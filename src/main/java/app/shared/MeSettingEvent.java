package app.shared;

/**
 * 跳转到我的页面的事件
 */
public class MeSettingEvent {
}
