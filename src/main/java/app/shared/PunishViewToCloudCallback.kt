/*
 * Logs the outcome of pushing punish-view settings to the cloud under a numbered tag, then
 * forwards it unchanged.
 */
package app.shared

class PunishViewToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PunishViewSaver 6 onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PunishViewSaver 6 onSuccess")
        callback.onSuccess()
    }

}
