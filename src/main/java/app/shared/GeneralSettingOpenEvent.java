package app.shared;

/**
 * 打开通用设置的事件
 */
public class GeneralSettingOpenEvent {
}
