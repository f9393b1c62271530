/*
 * Logs the outcome of pushing punish-view H settings to the cloud, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class PunishViewHToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PunishViewHSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PunishViewHSaver onSuccess")
        callback.onSuccess()
    }

}
