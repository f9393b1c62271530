package app.shared;

/**
 * 屏保图片选择器刷新的事件
 */
public class RefreshPicPickerEvent {
}
