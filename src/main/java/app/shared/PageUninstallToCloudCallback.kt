/*
 * Logs the outcome of the PageUninstall upload that DiyUninstallToCloudCallback chains, then
 * forwards it unchanged to the wrapped callback.
 */
package app.shared

class PageUninstallToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PageUninstallListSaver 20 onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PageUninstallListSaver 20 onSuccess")
        callback.onSuccess()
    }

}
