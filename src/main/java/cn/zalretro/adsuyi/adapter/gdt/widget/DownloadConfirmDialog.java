package cn.zalretro.adsuyi.adapter.gdt.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Asks in the current window whether an ad may download an app. Confirm starts it; cancel, back
 * or any other way out cancels it, so the SDK always gets one answer.
 */
public class DownloadConfirmDialog {

    public final AlertDialog dialog;
    public boolean answered;

    public DownloadConfirmDialog(Activity activity, String info, final DownloadConfirmCallBack callBack) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("下载确认")
                .setMessage(info)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(callBack, true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answer(callBack, false);
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                answer(callBack, false);
            }
        });
    }

    public final void answer(DownloadConfirmCallBack callBack, boolean confirm) {
        if (answered || callBack == null) return;
        answered = true;
        if (confirm) {
            callBack.onConfirm();
        } else {
            callBack.onCancel();
        }
    }

    public void show() {
        dialog.show();
    }
}
