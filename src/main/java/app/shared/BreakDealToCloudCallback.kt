/*
 * Logs the outcome of the break-deal history step in the upload flow, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class BreakDealToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "BreakDealHistorySaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "BreakDealHistorySaver onSuccess")
        callback.onSuccess()
    }
}
