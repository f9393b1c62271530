/*
 * Wraps one native express ad view for the mediation layer. At construction it marks video ads,
 * registers itself as the view's media listener and, when enabled, attaches the download confirm
 * listener. Rendering, view lookup, release, expiry and bidding reports all act on the wrapped
 * view. Loading, start, pause, completion and error video events are relayed to the base class's
 * call methods, while init, ready, page open, page close and cached events are ignored.
 */
package cn.zalretro.adsuyi.adapter.gdt.nativead;

import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.adapter.bean.ADNativeExpressInfo;
import cn.zalretro.adsuyi.adapter.gdt.util.BiddingReporter;
import cn.zalretro.adsuyi.adapter.gdt.download.DownloadConfirmHelper;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

public class NativeExpressAdInfo extends ADNativeExpressInfo<NativeExpressADView> implements NativeExpressMediaListener {

    public NativeExpressAdInfo(NativeExpressADView nativeExpressADView) {
        super(nativeExpressADView);
        // With a null view all setup is skipped, so the instance never reports video and
        // hasExpired returns true.
        if (nativeExpressADView != null) {
            // pattern type 2 marks a video ad
            setIsVideo(nativeExpressADView.getBoundData() != null && nativeExpressADView.getBoundData().getAdPatternType() == 2);
            // Registering here, before any render, lets video events from rendering reach this
            // object.
            nativeExpressADView.setMediaListener(this);
            if (DownloadConfirmHelper.isEnabled()) {
                nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
            }
        }
    }

    @Override
    public void render(ViewGroup container) {
        // The container is unused; the view renders itself and is placed wherever
        // getNativeExpressAdView's result is added.
        if (getAdInfo() != null) getAdInfo().render();
    }

    @Override
    public View getNativeExpressAdView(ViewGroup container) {
        return getAdInfo();
    }

    @Override
    public void releaseAdapter() {
        if (getAdInfo() != null) getAdInfo().destroy();
    }

    @Override
    public void adapterBiddingResult(int topWinPrice, ArrayList<Double> lossPrices) {
        // 99 is treated as a win; any other value, such as 80, is reported as the winning price in
        // a loss report.
        if (topWinPrice == 99) {
            BiddingReporter.reportWin(getAdInfo(), lossPrices);
        } else {
            BiddingReporter.reportLoss(getAdInfo(), topWinPrice, lossPrices);
        }
    }

    @Override
    public boolean hasExpired() {
        return getAdInfo() == null || !getAdInfo().isValid();
    }

    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
        callVideoLoad();
    }

    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

    }

    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
        callVideoStart();
    }

    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
        callVideoPause();
    }

    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
        callVideoFinish();
    }

    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
        // The SDK's error code and message are passed through unchanged.
        callVideoError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {

    }
}
