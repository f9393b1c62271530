package cn.zalretro.adsuyi.adapter.gdt;

import cn.zalretro.adsuyi.ad.widget.ADSSPAutoCloseView;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * When the overlay's countdown ends, the interstitial is closed; the SDK then reports onADClosed.
 */
class CloseViewListener implements ADSSPAutoCloseView.AutoCloseListener {

    public final InterstitialAdLoader loader;

    public CloseViewListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAutoClose() {
        UnifiedInterstitialAD ad = InterstitialAdLoader.accessInterstitialAd(loader);
        if (ad != null) {
            ad.close();
        }
    }
}
