/*
 * Logs the outcome of pulling float-view settings into local storage, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class FloatViewFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "FloatViewSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "FloatViewSaver onSuccess")
        callback.onSuccess()
    }

}
