/*
 * Logs the outcome of pulling punish-view settings into local storage, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class PunishViewFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PunishViewSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PunishViewSaver onSuccess")
        callback.onSuccess()
    }

}
