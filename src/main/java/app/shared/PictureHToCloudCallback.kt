/*
 * Logs the outcome of uploading the H picture set to the cloud, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class PictureHToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "PictureSaverUtil H onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "PictureSaverUtil H onSuccess")
        callback.onSuccess()
    }
}
