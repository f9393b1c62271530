/*
 * Logs the outcome of the points-history step in the upload flow, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class PointsHistoryToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PointsHistorySaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PointsHistorySaver onSuccess")
        callback.onSuccess()
    }
}
