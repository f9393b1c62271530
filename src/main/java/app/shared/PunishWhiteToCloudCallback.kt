/*
 * Logs the outcome of pushing the local punish white list to the cloud, then forwards it
 * unchanged.
 */
package app.shared

class PunishWhiteToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PunishWhiteListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PunishWhiteListSaver onSuccess")
        callback.onSuccess()
    }

}
