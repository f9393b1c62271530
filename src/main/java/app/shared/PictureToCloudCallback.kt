/*
 * Logs the outcome of uploading the main picture set to the cloud, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class PictureToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PictureSaverUtil onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PictureSaverUtil onSuccess")
        callback.onSuccess()
    }

}
