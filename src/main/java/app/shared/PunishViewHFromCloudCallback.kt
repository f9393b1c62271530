/*
 * Logs the outcome of pulling punish-view H settings into local storage, then forwards it
 * unchanged to the wrapped callback.
 */
package app.shared

class PunishViewHFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PunishViewHSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PunishViewHSaver onSuccess")
        callback.onSuccess()
    }

}
