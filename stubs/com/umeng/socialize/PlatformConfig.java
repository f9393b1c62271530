// Stand-in for Umeng share's PlatformConfig: keeps the keys; nothing uses them here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    public static class Platform {
        public final SHARE_MEDIA media;
        public String appId;
        public String appSecret;

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }

    private static final Map<SHARE_MEDIA, Platform> platforms = new EnumMap<>(SHARE_MEDIA.class);

    public static Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = platforms.get(media);
        if (platform == null) {
            platform = new Platform(media);
            platforms.put(media, platform);
        }
        return platform;
    }

    private static void set(SHARE_MEDIA media, String id, String secret) {
        getPlatform(media).appId = id;
        getPlatform(media).appSecret = secret;
    }

    public static void setWeixin(String id, String secret) {
        set(SHARE_MEDIA.WEIXIN, id, secret);
        set(SHARE_MEDIA.WEIXIN_CIRCLE, id, secret);
    }

    /**
     * Unlike Umeng, this stub keeps no authority for sharing files.
     */
    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String id, String secret) {
        set(SHARE_MEDIA.QQ, id, secret);
        set(SHARE_MEDIA.QZONE, id, secret);
    }

    public static void setQQFileProvider(String authority) {
    }

    /**
     * The redirect URL is dropped here, while Umeng keeps it along with the key.
     */
    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        set(SHARE_MEDIA.SINA, key, secret);
    }

    public static void setAlipay(String id) {
        set(SHARE_MEDIA.ALIPAY, id, null);
    }

    public static void setDing(String id) {
        set(SHARE_MEDIA.DINGTALK, id, null);
    }
}
