/*
 * Logs the outcome of pushing the local double-app list to the cloud, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class DoubleAppListToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "DoubleAppListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "DoubleAppListSaver onSuccess")
        callback.onSuccess()
    }
}
