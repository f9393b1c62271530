/*
 * Logs the outcome of pulling mottos into local storage, then forwards it unchanged to the wrapped
 * callback.
 */
package app.shared

class MottoFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "MottoSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "MottoSaver onSuccess")
        callback.onSuccess()
    }

}
