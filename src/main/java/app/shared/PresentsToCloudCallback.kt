/*
 * Logs the outcome of the presents step in the upload flow, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class PresentsToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PresentsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PresentsSaver onSuccess")
        callback.onSuccess()
    }
}
