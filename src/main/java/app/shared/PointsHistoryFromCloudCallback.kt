/*
 * Logs the outcome of the points-history step in the pull flow, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class PointsHistoryFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PointsHistorySaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PointsHistorySaver onSuccess")
        callback.onSuccess()
    }
}
