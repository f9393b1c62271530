/*
 * Wraps the DiyUninstall pull and chains the PageUninstall pull onto its success, so PageUninstall
 * is restored only after DiyUninstall.
 */
package app.shared

import com.pl.getaway.db.setting.PageUninstallListSaver

/**
 * DiyUninstall 成功还原到本地后才继续还原 PageUninstall；
 * DiyUninstall 失败时同时报告 PageUninstall 的错误。
 */
class DiyUninstallFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "DiyUninstallSaver onError")
        callback.onError(e)
        // The second onError gives the wrapped callback two results on failure, the same count as
        // the success path's two results.
        callback.onError(RuntimeException("PageUninstallListSaver saveFromCloudToLocal will error when DiyUninstallSaver error", e))
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "DiyUninstallSaver onSuccess")
        callback.onSuccess()
        // then sync PageUninstall from cloud to local
        PageUninstallListSaver().saveSettingFromCloudToLocal(PageUninstallFromCloudCallback(callback))
    }

}
