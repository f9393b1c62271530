/*
 * Logs the outcome of uploading local paper pictures to the cloud, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class PaperToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PaperPictureSaverUtil onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PaperPictureSaverUtil onSuccess")
        callback.onSuccess()
    }

}
