package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

/**
 * A QQ group (name, number and join code) or, with isWeChat, the WeChat group whose QR code is at
 * url, as listed in the downloaded qq.json.
 */
@Keep()
public class QQSrc {
    public String name;
    public String number;
    public String code;
    public String url;
    public boolean isWeChat;
}
