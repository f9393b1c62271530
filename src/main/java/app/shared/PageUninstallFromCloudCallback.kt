/*
 * Logs the outcome of the PageUninstall pull that DiyUninstallFromCloudCallback chains, then
 * forwards it unchanged to the wrapped callback.
 */
package app.shared

class PageUninstallFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PageUninstallListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PageUninstallListSaver onSuccess")
        callback.onSuccess()
    }

}
