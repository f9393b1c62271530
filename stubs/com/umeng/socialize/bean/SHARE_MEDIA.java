// Stand-in for Umeng share's SHARE_MEDIA: the share targets the code names.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    ALIPAY,
    DINGTALK,
    MORE;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
