/*
 * Wraps a callback for the app-monitor history pull, logging success or error under
 * saveFromCloudToLocal before forwarding the same outcome.
 */
package app.shared

class AppMonitorFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "saveAppMonitorFromCloudToLocal onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "saveAppMonitorFromCloudToLocal onSuccess")
        callback.onSuccess()
    }

}
