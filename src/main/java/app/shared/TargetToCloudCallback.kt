/*
 * Logs the outcome of pushing local targets to the cloud, then forwards it unchanged.
 */
package app.shared

class TargetToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "TargetSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "TargetSaver onSuccess")
        callback.onSuccess()
    }
}
