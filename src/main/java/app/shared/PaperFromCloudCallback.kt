/*
 * Logs the outcome of downloading paper pictures into local storage, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class PaperFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PaperPictureSaverUtil onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PaperPictureSaverUtil onSuccess")
        callback.onSuccess()
    }
}
