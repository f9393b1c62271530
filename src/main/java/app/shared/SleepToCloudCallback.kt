/*
 * Wraps a callback for the sleep history upload, logging success or error under
 * saveFromLocalToCloud before forwarding the same outcome.
 */
package app.shared

class SleepToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "saveSleepFromLocalToCloud onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "saveSleepFromLocalToCloud onSuccess")
        callback.onSuccess()
    }

}
