/*
 * Wraps a callback for the punish history upload, logging success or error under
 * saveFromLocalToCloud before forwarding the same outcome.
 */
package app.shared

class PunishToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "savePunishFromLocalToCloud onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "savePunishFromLocalToCloud onSuccess")
        callback.onSuccess()
    }

}
