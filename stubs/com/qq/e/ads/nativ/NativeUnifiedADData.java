// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.nativ.NativeUnifiedADData): one loaded self-rendered
// ad. No ad loads in this build, so none is ever handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.LADI;

import java.util.List;

public interface NativeUnifiedADData extends LADI {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    int getAdPatternType();

    String getCTAText();

    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    void setDownloadConfirmListener(DownloadConfirmListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    void setVideoMute(boolean mute);

    boolean isValid();

    void destroy();
}
