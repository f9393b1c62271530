package cn.zalretro.adsuyi.adapter.gdt;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

/**
 * The notice ad's exposure and click; a click also dismisses the notice, as the ad page opens.
 */
class NoticeAdEventListener implements NativeADEventListener {

    public final InnerNoticeAdLoader loader;

    public NoticeAdEventListener(InnerNoticeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onADExposed() {
        loader.callExpose();
    }

    @Override
    public void onADClicked() {
        loader.callClick();
        InnerNoticeAdLoader.accessDismissDialog(loader);
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {

    }
}
