/*
 * Logs the outcome of pushing the local monitor black list to the cloud, then forwards it
 * unchanged to the wrapped callback.
 */
package app.shared

class MonitorBlackToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "MonitorBlackListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "MonitorBlackListSaver onSuccess")
        callback.onSuccess()
    }
}
