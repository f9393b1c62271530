package app.shared;

/**
 * 跳转到通用设置的事件
 */
public class GeneralSettingRedirect {
}
