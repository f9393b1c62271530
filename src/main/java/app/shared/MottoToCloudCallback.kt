/*
 * Logs the outcome of pushing local mottos to the cloud, then forwards it unchanged to the wrapped
 * callback.
 */
package app.shared

class MottoToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "MottoSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "MottoSaver onSuccess")
        callback.onSuccess()
    }
}
