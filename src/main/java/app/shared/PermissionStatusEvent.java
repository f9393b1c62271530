package app.shared;

/**
 * 权限检查全部通过的事件
 */
public class PermissionStatusEvent {
}
