/*
 * Logs the outcome of the monitor-statistics step in the upload flow, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class MonitorStatisticsToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "MonitorStatisticsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "MonitorStatisticsSaver onSuccess")
        callback.onSuccess()
    }
}
