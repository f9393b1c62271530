/*
 * Logs the outcome of pulling white-noise data into local storage, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class WhiteNoiseDataFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "WhiteNoiseData onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "WhiteNoiseData onSuccess")
        callback.onSuccess()
    }
}
