/*
 * Wraps a callback for the punish history pull, logging success or error under
 * saveFromCloudToLocal before forwarding the same outcome.
 */
package app.shared

class PunishFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "savePunishFromCloudToLocal onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "savePunishFromCloudToLocal onSuccess")
        callback.onSuccess()
    }

}
