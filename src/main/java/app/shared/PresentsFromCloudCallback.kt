/*
 * Logs the outcome of pulling presents into local storage, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class PresentsFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PresentsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PresentsSaver onSuccess")
        callback.onSuccess()
    }
}
