/*
 * Adapts a Toutiao express ad to the ADNativeExpressInfo format for feed-style express ads. The
 * constructor marks video ads by image mode and registers the adapter as the ad's interaction and
 * video listener. SDK events then become the base class's call* reports, including
 * callRenderSuccess when rendering finishes. getNativeExpressAdView wraps the SDK view in a
 * container once, render asks the SDK to draw it, and releaseAdapter destroys the ad.
 */
package cn.zalretro.adsuyi.adapter.toutiao.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.zalretro.adsuyi.ad.adapter.bean.ADNativeExpressInfo;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class NativeExpressAdapter extends ADNativeExpressInfo<TTNativeExpressAd> implements TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener {

    public int width;
    public int height;

    public FrameLayout container;

    /**
     * With a null ad, the size fields are still stored, but no listeners, video flag or dislike
     * handling are set.
     */
    public NativeExpressAdapter(TTNativeExpressAd ad,Context context,int width,int height) {
        super(ad);
        this.width = width;
        this.height = height;
        if(ad != null){
            // 图片模式 5、15 为视频广告
            setIsVideo(5 == ad.getImageMode() || 15 == ad.getImageMode());
            ad.setExpressInteractionListener(this);
            ad.setVideoAdListener(this);

            // Dislike is wired only when the context is an Activity.
            if (context != null && context instanceof Activity) {
                ad.setDislikeCallback((Activity) context, new NativeExpressDislikeCallback(this));
            }
        }
    }

    @Override
    public void render(@NonNull ViewGroup adContainer) {
        if(getAdInfo() != null){
            getAdInfo().render();
        }
    }

    @Override
    public View getNativeExpressAdView(@NonNull ViewGroup adContainer) {

        // Existing click and touch listeners on the caller's container are released on every call,
        // before the cached or new view is returned.
        ADSuyiViewUtil.releaseClickTouchListener(adContainer);

        // The FrameLayout is created once, in the express view's own context. Later calls return
        // the same instance, and null is returned while no express view is available.
        if(container == null && getAdInfo() != null){
            View expressAdView = getAdInfo().getExpressAdView();
            if(expressAdView != null){
                container = new FrameLayout(expressAdView.getContext());
                // Non-positive sizes fall back: width 0 becomes MATCH_PARENT and height 0 becomes
                // WRAP_CONTENT, while a size such as 720 x 400 is used in pixels.
                container.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
                container.addView(expressAdView);
            }
        }
        return container;
    }

    @Override
    public void releaseAdapter() {
        if (getAdInfo() != null) {
            getAdInfo().destroy();
        }
    }

    @Override
    public boolean hasExpired() {
        // The ad counts as expired when it or its mediation manager is missing, or the manager is
        // not ready.
        return getAdInfo() == null || getAdInfo().getMediationManager() == null || !getAdInfo().getMediationManager().isReady();
    }

    @Override
    public void onAdClicked(View view, int type) {
        callClick();
    }

    @Override
    public void onAdShow(View view, int type) {
        callExpose();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // A render failure is reported as a video error, even for ads not flagged as video.
        callVideoError(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        callRenderSuccess();
    }

    @Override
    public void onClickRetry() {

    }

    @Override
    public void onVideoAdStartPlay() {
        callVideoStart();
    }

    @Override
    public void onVideoAdPaused() {
        callVideoPause();
    }

    @Override
    public void onVideoAdContinuePlay() {

    }

    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoAdComplete() {
        callVideoFinish();
    }

    @Override
    public void onVideoError(int code, int extra) {
        // The extra code is folded into the message: code 5 with extra 1 reports code 5 and
        // "extraCode : 1".
        callVideoError(code, "extraCode : " + extra);
    }

    @Override
    public void onVideoLoad() {
        callVideoLoad();
    }
}
