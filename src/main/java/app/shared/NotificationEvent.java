/*
 * Holds the dialog texts, an icon resource id and event classes that a tapped notification passes
 * in an Intent; every field must stay serializable for that.
 */
package app.shared;

import java.io.Serializable;

/**
 * 提醒通知点开后在主页显示的对话框内容，随 Intent 传给主页
 */
public class NotificationEvent implements Serializable {
    public String triggerEventTitle;
    public String triggerEventMsg;
    public String triggerAutoText;
    public Class<?> triggerOpenEvent;
    public String cancelAutoText;
    public String neverRemindText;
    public Class<?> cancelOpenEvent;
    public int iconRes;
    public String oldHintText;
    public Class<?> oldOpenEvent;
}
