/*
 * Answers the ad SDK's download-confirmation request by starting a dialog activity with the
 * activity, the string and the callback; the int argument is not used.
 */
package cn.zalretro.adsuyi.adapter.gdt.download;

import android.app.Activity;

import cn.zalretro.adsuyi.adapter.gdt.widget.DownloadApkConfirmDialogActivity;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

final class ApkConfirmListener implements DownloadConfirmListener {

    public ApkConfirmListener() {}

    @Override
    public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        try {
            DownloadApkConfirmDialogActivity.start(activity, s, downloadConfirmCallBack);
        } catch (Exception e) {
            // If starting the activity throws, the callback still gets an answer, cancelling the
            // download instead of leaving the request unresolved.
            downloadConfirmCallBack.onCancel();
        }
    }
}
