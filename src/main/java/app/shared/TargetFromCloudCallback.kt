/*
 * Logs the outcome of pulling targets into local storage, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class TargetFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "TargetSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "TargetSaver onSuccess")
        callback.onSuccess()
    }
}
