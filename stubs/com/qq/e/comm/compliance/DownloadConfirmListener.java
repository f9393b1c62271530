// Stand-in for Tencent's GDT ad SDK (com.qq.e.comm.compliance.DownloadConfirmListener): asks the user
// before an ad starts an app download.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
