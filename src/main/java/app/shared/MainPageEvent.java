package app.shared;

import java.io.Serializable;

/**
 * 打开主页的事件，随 Intent 传给主页
 */
public class MainPageEvent implements Serializable {
}
