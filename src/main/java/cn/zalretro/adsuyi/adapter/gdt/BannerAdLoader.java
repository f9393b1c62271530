/*
 * Wraps a banner ad view from the ad SDK: adapterLoadAd creates the view and starts loading,
 * adapterShow attaches it to a caller container at the stored size, hasExpired reports whether a
 * loaded view is still usable, and adapterBiddingResult forwards the auction outcome to
 * BiddingReporter.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADBannerLoader;
import cn.zalretro.adsuyi.adapter.gdt.util.BiddingReporter;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.ArrayList;

public class BannerAdLoader extends ADBannerLoader {

    public UnifiedBannerView bannerView;
    /**
     * Copied from extraData as-is, so zero or negative values reach the layout params in
     * adapterShow unchanged; both keep earlier values when extraData is null.
     */
    public int adWidth;
    public int adHeight;

    public static UnifiedBannerView accessBannerView(BannerAdLoader loader) {
        return loader.bannerView;
    }

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        if (extraData!=null){
            adWidth = extraData.getAdWidth();
            adHeight = extraData.getAdHeight();
        }
        // The context is cast to Activity, so loading with any other context throws
        // ClassCastException.
        bannerView = new UnifiedBannerView((Activity) context, posId,
                new BannerAdListener(this));
        bannerView.loadAD();
    }

    @Override
    public void adapterShow(ViewGroup viewGroup) {
        if (bannerView!=null){
            viewGroup.addView(bannerView, new RelativeLayout.LayoutParams(adWidth, adHeight));
        }
    }

    @Override
    public boolean hasExpired() {
        return bannerView == null || !bannerView.isValid();
    }

    @Override
    public void adapterRelease() {

    }

    @Override
    public void adapterBiddingResult(int resultCode, ArrayList<Double> otherWins) {
        if (bannerView == null) return;
        // Code 99 counts as a win and is reported with the view's own eCPM; any other code is
        // reported as a loss carrying that code.
        if (resultCode == 99) {
            BiddingReporter.reportWinWithEcpm(bannerView, bannerView.getECPM(), otherWins);
        } else {
            BiddingReporter.reportLoss(bannerView, resultCode, otherWins);
        }
    }

}
