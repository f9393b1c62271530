package app.shared;

import java.io.Serializable;

/**
 * 打开主页的请求，随 Intent 传给主页
 */
public class GetAwayRequest implements Serializable {
}
