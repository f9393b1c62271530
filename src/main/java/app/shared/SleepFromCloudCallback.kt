/*
 * Wraps a callback for the sleep history pull, logging success or error under saveFromCloudToLocal
 * before forwarding the same outcome.
 */
package app.shared

class SleepFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "saveSleepFromCloudToLocal onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "saveSleepFromCloudToLocal onSuccess")
        callback.onSuccess()
    }

}
