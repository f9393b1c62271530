/*
 * Wraps a callback for the app-monitor history upload, logging success or error under
 * saveFromLocalToCloud before forwarding the same outcome.
 */
package app.shared

class AppMonitorToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "saveAppMonitorFromLocalToCloud onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "saveAppMonitorFromLocalToCloud onSuccess")
        callback.onSuccess()
    }

}
