/*
 * Logs the outcome of pushing float-view settings to the cloud under a numbered tag, then forwards
 * it unchanged.
 */
package app.shared

class FloatViewToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "FloatViewSaver 10 onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "FloatViewSaver 10 onSuccess")
        callback.onSuccess()
    }
}
