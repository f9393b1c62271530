// Stand-in for Tencent's GDT ad SDK (com.qq.e.ads.nativ.NativeExpressADView): the view of a loaded
// express ad. No express ad loads in this build, so none is ever handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.LADI;

public class NativeExpressADView extends FrameLayout implements LADI {
    private final AdData boundData;
    private NativeExpressMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean destroyed;

    public NativeExpressADView(Context context, AdData boundData) {
        super(context);
        this.boundData = boundData;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        this.mediaListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }

    /**
     * Empty in this stub, while the real view renders the ad and reports onRenderSuccess or
     * onRenderFail to the listener.
     */
    public void render() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isValid() {
        return !destroyed && boundData != null;
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
