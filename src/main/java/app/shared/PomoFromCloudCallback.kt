/*
 * Wraps a callback for the pomo history pull, logging success or error under saveFromCloudToLocal
 * before forwarding the same outcome.
 */
package app.shared

class PomoFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "savePomoFromCloudToLocal onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "savePomoFromCloudToLocal onSuccess")
        callback.onSuccess()
    }

}
