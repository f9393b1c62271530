/*
 * Logs the outcome of pulling the double-app list into local storage, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class DoubleAppListFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "DoubleAppListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "DoubleAppListSaver onSuccess")
        callback.onSuccess()
    }
}
