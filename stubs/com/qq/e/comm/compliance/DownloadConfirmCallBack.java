// Stand-in for Tencent's GDT ad SDK (com.qq.e.comm.compliance.DownloadConfirmCallBack).
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
