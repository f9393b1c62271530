/*
 * On success clears the page-uninstall upload flag through CloudSync; on error leaves it set for a
 * later run.
 */
package app.shared

import com.pl.getaway.db.setting.PageUninstallListSaver

class PageUninstallUploadCallback(
        private val pageUninstallSaver: PageUninstallListSaver
) : SaveCallback3 {
    override fun onSuccess() {
        CloudSync.clearUploadTag(pageUninstallSaver)
    }

    override fun onError(e: Exception?) {
        // 忽略错误
    }
}
