/*
 * Shows a single native ad inside a dialog: adapterLoadAd requests one ad, the loaded data is
 * stored through accessSetAdData, and adapterShow builds a NoticeDialog around it, wires dialog
 * and ad event listeners, then fills in image, title and description. adapterRelease and
 * dismissDialog close the dialog.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.app.Activity;
import android.content.Context;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADInnerNoticeLoader;
import cn.zalretro.adsuyi.adapter.gdt.widget.NoticeDialog;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class InnerNoticeAdLoader extends ADInnerNoticeLoader {

    public NativeUnifiedADData adData;

    public NoticeDialog noticeDialog;

    public static NativeUnifiedADData accessSetAdData(InnerNoticeAdLoader loader, NativeUnifiedADData adData) {
        loader.adData = adData;
        return adData;
    }

    public static void accessDismissDialog(InnerNoticeAdLoader loader) {
        loader.dismissDialog();
    }

    public static NativeUnifiedADData accessAdData(InnerNoticeAdLoader loader) {
        return loader.adData;
    }

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, posId, new InnerNoticeLoadListener(this));
        adManager.loadData(1);
    }

    @Override
    public void adapterShow(Activity activity) {
        // adData must already be set by the load path; showing before that throws
        // NullPointerException.
        noticeDialog = new NoticeDialog(activity, adData);
        noticeDialog.setListener(new NoticeDialogListener(this));
        adData.setNativeAdEventListener(new NoticeAdEventListener(this));
        noticeDialog.show();
        // Content is set after show(), so the dialog is already visible when image, title and
        // description are applied.
        noticeDialog.setContent(adData.getImgUrl(), adData.getTitle(), adData.getDesc());
    }

    @Override
    public void adapterRelease() {
        dismissDialog();
    }

    public final void dismissDialog(){
        if (noticeDialog!=null){
            // Clearing the field makes repeated calls, such as release after a dismiss, do
            // nothing.
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }
}
