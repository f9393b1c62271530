/*
 * Logs the outcome of the white-noise data step in the upload flow, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class WhiteNoiseDataToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "WhiteNoiseData onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "WhiteNoiseData onSuccess")
        callback.onSuccess()
    }
}
