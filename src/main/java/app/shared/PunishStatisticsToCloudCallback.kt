/*
 * Logs the outcome of the punish-statistics step in the upload flow, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class PunishStatisticsToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PunishStatisticsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PunishStatisticsSaver onSuccess")
        callback.onSuccess()
    }
}
