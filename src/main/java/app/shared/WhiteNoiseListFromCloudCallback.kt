/*
 * Logs the outcome of pulling the white-noise list into local storage, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class WhiteNoiseListFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "WhiteNoiseListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "WhiteNoiseListSaver onSuccess")
        callback.onSuccess()
    }
}
