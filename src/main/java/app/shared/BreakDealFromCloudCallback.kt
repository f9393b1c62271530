/*
 * Logs the outcome of pulling break-deal history from the cloud into local storage, then forwards
 * it unchanged to the wrapped callback.
 */
package app.shared

class BreakDealFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "BreakDealHistorySaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "BreakDealHistorySaver onSuccess")
        callback.onSuccess()
    }
}
