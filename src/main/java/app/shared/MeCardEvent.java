package app.shared;

import java.io.Serializable;

/**
 * 跳转到我的页面卡片的事件，随 Intent 传给主页
 */
public class MeCardEvent implements Serializable {
}
