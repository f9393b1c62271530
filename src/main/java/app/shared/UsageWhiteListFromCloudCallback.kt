/*
 * Logs the outcome of pulling the usage white list into local storage, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class UsageWhiteListFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "UsageWhiteListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "UsageWhiteListSaver onSuccess")
        callback.onSuccess()
    }

}
