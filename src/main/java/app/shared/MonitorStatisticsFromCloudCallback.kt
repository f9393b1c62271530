/*
 * Logs the outcome of the monitor-statistics step in the pull flow, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class MonitorStatisticsFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "MonitorStatisticsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "MonitorStatisticsSaver onSuccess")
        callback.onSuccess()
    }

}
