/*
 * Logs the outcome of the punish-statistics step in the pull flow, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class PunishStatisticsFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PunishStatisticsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PunishStatisticsSaver onSuccess")
        callback.onSuccess()
    }

}
