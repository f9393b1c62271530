/*
 * Logs the outcome of pulling the monitor black list into local storage, then forwards it
 * unchanged to the wrapped callback.
 */
package app.shared

class MonitorBlackFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "MonitorBlackListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "MonitorBlackListSaver onSuccess")
        callback.onSuccess()
    }
}
