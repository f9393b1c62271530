/*
 * Holds one social login's token and profile, built by one of three factory methods that copy
 * values out of a string map using that platform's key names. A key absent from the map leaves the
 * matching field null, and appName and platformName are always set to the same platform string.
 */
package app.shared;

import java.util.Map;

public class OauthUserInfo {
    public String appName;//添加任何登录项时需要添加
    public String platformName;// 平台名字
    public String oauthToken;
    public String expiresIn;// 过期时间
    public String refreshToken;
    public String openId;
    public String unionId;
    public String name;
    public String gender;
    public String province;
    public String city;
    public String country;
    public String iconUrl;

    /**
     * openId and unionId are both read from "uid", so for this platform the two fields always hold
     * the same value.
     */
    public static OauthUserInfo fromWeibo(Map<String, String> oauthUserInfo) {
        OauthUserInfo userInfo = new OauthUserInfo();

        userInfo.appName = "weibo";
        userInfo.platformName = "weibo";
        userInfo.oauthToken = oauthUserInfo.get("access_token");
        userInfo.expiresIn = oauthUserInfo.get("expires_in");
        userInfo.refreshToken = oauthUserInfo.get("refreshToken");
        userInfo.openId = oauthUserInfo.get("uid");
        userInfo.unionId = oauthUserInfo.get("uid");
        userInfo.name = oauthUserInfo.get("name");
        userInfo.gender = oauthUserInfo.get("gender");
        userInfo.province = oauthUserInfo.get("province");
        userInfo.city = oauthUserInfo.get("city");
        userInfo.country = oauthUserInfo.get("country");
        userInfo.iconUrl = oauthUserInfo.get("iconurl");

        return userInfo;
    }

    /**
     * Unlike the weibo factory, openId and unionId come from the separate keys "openid" and
     * "unionid", so they can differ.
     */
    public static OauthUserInfo fromQq(Map<String, String> oauthUserInfo) {
        OauthUserInfo userInfo = new OauthUserInfo();

        userInfo.appName = "qq";
        userInfo.platformName = "qq";
        userInfo.oauthToken = oauthUserInfo.get("access_token");
        userInfo.expiresIn = oauthUserInfo.get("expires_in");
        userInfo.refreshToken = oauthUserInfo.get("refreshToken");
        userInfo.openId = oauthUserInfo.get("openid");
        userInfo.unionId = oauthUserInfo.get("unionid");
        userInfo.name = oauthUserInfo.get("name");
        userInfo.gender = oauthUserInfo.get("gender");
        userInfo.province = oauthUserInfo.get("province");
        userInfo.city = oauthUserInfo.get("city");
        userInfo.country = oauthUserInfo.get("country");
        userInfo.iconUrl = oauthUserInfo.get("iconurl");

        return userInfo;
    }

    /**
     * Uses the same map keys as fromQq; only the appName and platformName strings differ.
     */
    public static OauthUserInfo fromWeixin(Map<String, String> oauthUserInfo) {
        OauthUserInfo userInfo = new OauthUserInfo();

        userInfo.appName = "weixin";
        userInfo.platformName = "weixin";
        userInfo.oauthToken = oauthUserInfo.get("access_token");
        userInfo.expiresIn = oauthUserInfo.get("expires_in");
        userInfo.refreshToken = oauthUserInfo.get("refreshToken");
        userInfo.openId = oauthUserInfo.get("openid");
        userInfo.unionId = oauthUserInfo.get("unionid");
        userInfo.name = oauthUserInfo.get("name");
        userInfo.gender = oauthUserInfo.get("gender");
        userInfo.province = oauthUserInfo.get("province");
        userInfo.city = oauthUserInfo.get("city");
        userInfo.country = oauthUserInfo.get("country");
        userInfo.iconUrl = oauthUserInfo.get("iconurl");

        return userInfo;
    }
}
