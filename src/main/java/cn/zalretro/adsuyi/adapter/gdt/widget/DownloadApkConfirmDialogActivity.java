package cn.zalretro.adsuyi.adapter.gdt.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * The dialog-style Activity that asks whether an ad may download an app. The SDK's callback is
 * handed over in a static field, since it cannot travel in the Intent; finishing without an
 * answer cancels the download.
 */
public class DownloadApkConfirmDialogActivity extends Activity {

    public static final String EXTRA_INFO = "info";

    public static DownloadConfirmCallBack pendingCallBack;

    public DownloadConfirmDialog dialog;

    public static void start(Activity activity, String info, DownloadConfirmCallBack callBack) {
        pendingCallBack = callBack;
        Intent intent = new Intent(activity, DownloadApkConfirmDialogActivity.class);
        intent.putExtra(EXTRA_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadConfirmCallBack callBack = pendingCallBack;
        pendingCallBack = null;
        if (callBack == null) {
            finish();
            return;
        }
        final DownloadConfirmCallBack target = callBack;
        dialog = new DownloadConfirmDialog(this, getIntent().getStringExtra(EXTRA_INFO), new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                target.onConfirm();
                finish();
            }

            @Override
            public void onCancel() {
                target.onCancel();
                finish();
            }
        });
        dialog.show();
    }
}
