/*
 * Logs the outcome of pushing the local usage white list to the cloud, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class UsageWhiteListToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "UsageWhiteListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "UsageWhiteListSaver onSuccess")
        callback.onSuccess()
    }

}
