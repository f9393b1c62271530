package cn.zalretro.adsuyi.adapter.toutiao;

import cn.zalretro.adsuyi.ad.widget.ADSSPAutoCloseView;

/**
 * When the countdown ends, the captured ad Activity is finished; the SDK then reports the close.
 */
class InterstitialAutoCloseListener implements ADSSPAutoCloseView.AutoCloseListener {

    public final InterstitialAdLoader loader;

    public InterstitialAutoCloseListener(InterstitialAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAutoClose() {
        loader.releaseAutoClose();
    }
}
