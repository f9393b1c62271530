/*
 * Answers the ad SDK's download-confirmation request by showing an in-window confirm dialog built
 * from the activity, the string and the callback; the int argument is not used.
 */
package cn.zalretro.adsuyi.adapter.gdt.download;

import android.app.Activity;

import cn.zalretro.adsuyi.adapter.gdt.widget.DownloadConfirmDialog;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

final class DialogConfirmListener implements DownloadConfirmListener {

    public DialogConfirmListener() {}

    @Override
    public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        try {
            new DownloadConfirmDialog(activity, s, downloadConfirmCallBack).show();
        } catch (Exception e) {
            // If building or showing the dialog throws, the download is cancelled so the callback
            // always gets an answer.
            downloadConfirmCallBack.onCancel();
        }
    }
}
