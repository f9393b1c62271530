/*
 * Logs the outcome of pulling the punish white list into local storage, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class PunishWhiteFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PunishWhiteListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PunishWhiteListSaver onSuccess")
        callback.onSuccess()
    }

}
