/*
 * Wraps a callback for the pomo history upload, logging success or error under
 * saveFromLocalToCloud before forwarding the same outcome.
 */
package app.shared

class PomoToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "savePomoFromLocalToCloud onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "savePomoFromLocalToCloud onSuccess")
        callback.onSuccess()
    }

}
