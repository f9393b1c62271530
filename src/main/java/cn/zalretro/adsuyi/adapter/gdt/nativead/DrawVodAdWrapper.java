package cn.zalretro.adsuyi.adapter.gdt.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ad.adapter.bean.ADDrawVodInfo;
import cn.zalretro.adsuyi.adapter.gdt.util.VideoOptionFactory;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

/**
 * Wraps one self-rendered video ad for the draw (full-height video) style. The media view sits
 * in a NativeAdContainer that the ad is bound to on render.
 */
public class DrawVodAdWrapper extends ADDrawVodInfo<NativeUnifiedADData> implements NativeADEventListener, NativeADMediaListener {

    public boolean videoMute;
    public NativeAdContainer container;
    public MediaView mediaView;

    public DrawVodAdWrapper(NativeUnifiedADData adData, boolean videoMute) {
        super(adData);
        this.videoMute = videoMute;
        setIsVideo(adData != null && adData.getAdPatternType() == 2);
    }

    @Override
    public View getMediaView(ViewGroup parent) {
        // Built once; later calls return the same container.
        if (container == null && parent != null) {
            container = new NativeAdContainer(parent.getContext());
            mediaView = new MediaView(parent.getContext());
            container.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    @Override
    public void render(ViewGroup bottomContainer) {
        if (getAdInfo() == null || container == null) {
            return;
        }
        getAdInfo().setNativeAdEventListener(this);
        getAdInfo().bindAdToView(container.getContext(), container, new FrameLayout.LayoutParams(0, 0), null);
        getAdInfo().bindMediaView(mediaView, VideoOptionFactory.create(videoMute), this);
        getAdInfo().setVideoMute(videoMute);
    }

    @Override
    public boolean hasExpired() {
        return getAdInfo() == null || !getAdInfo().isValid();
    }

    @Override
    public void releaseAdapter() {
        if (getAdInfo() != null) {
            getAdInfo().destroy();
        }
    }

    @Override
    public void onADExposed() {
        callExpose();
    }

    @Override
    public void onADClicked() {
        callClick();
    }

    @Override
    public void onADError(AdError adError) {
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
        callVideoLoad();
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
    }

    @Override
    public void onVideoStart() {
        callVideoStart();
    }

    @Override
    public void onVideoPause() {
        callVideoPause();
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompleted() {
        callVideoFinish();
    }

    @Override
    public void onVideoError(AdError adError) {
        if (adError != null) {
            callVideoError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoClicked() {
    }
}
