/*
 * Sends a click on a close button to the held native adapter's callClose.
 */
package cn.zalretro.adsuyi.adapter.gdt.nativead;

import android.view.View;

/**
 * 关闭按钮点击监听
 */
class CloseClickListener implements View.OnClickListener {

    public final NativeAdapter adInfo;

    public CloseClickListener(NativeAdapter adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        adInfo.callClose();
    }
}
