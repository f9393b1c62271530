/*
 * Wraps the DiyUninstall upload and chains the PageUninstall upload onto its success, so
 * PageUninstall is pushed only after DiyUninstall.
 */
package app.shared

import com.pl.getaway.db.setting.PageUninstallListSaver

/**
 * DiyUninstall 上传成功后才继续上传 PageUninstall；
 * DiyUninstall 失败时同时报告 PageUninstall 的错误。
 */
class DiyUninstallToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "DiyUninstallSaver 20 onError")
        callback.onError(e)
        // The second onError gives the wrapped callback two results on failure, the same count as
        // the success path's two results.
        callback.onError(RuntimeException("PageUninstallListSaver 19 saveFromLocalToCloud will error when DiyUninstallSaver error", e))
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "DiyUninstallSaver 19 onSuccess")
        callback.onSuccess()
        // then sync PageUninstall save from local to cloud
        PageUninstallListSaver().saveSettingFromLocalToCloud(PageUninstallToCloudCallback(callback))
    }

}
