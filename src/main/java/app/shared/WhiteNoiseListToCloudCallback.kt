/*
 * Logs the outcome of pushing the local white-noise list to the cloud, then forwards it unchanged
 * to the wrapped callback.
 */
package app.shared

class WhiteNoiseListToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "WhiteNoiseListSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "WhiteNoiseListSaver onSuccess")
        callback.onSuccess()
    }
}
