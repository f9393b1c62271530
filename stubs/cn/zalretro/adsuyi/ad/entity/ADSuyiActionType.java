// Stand-in for the ADSuyi ad SDK core's ADSuyiActionType: the ad's action (open, download, ...)
// and the button text shown for it when the platform gives none.
package cn.zalretro.adsuyi.ad.entity;

import android.text.TextUtils;

public class ADSuyiActionType {
    public static final int TYPE_BROWSER = 0;
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_DEEPLINK = 2;

    public static String getActionTex(int actionType, String text) {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        switch (actionType) {
            case TYPE_DOWNLOAD:
                return "立即下载";
            case TYPE_DEEPLINK:
                return "立即打开";
            default:
                return "查看详情";
        }
    }
}
