/*
 * Logs the outcome of the picture download that passes true to downloadPictures, then forwards it
 * unchanged.
 */
package app.shared

class PictureTrueFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PictureSaverUtil true onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PictureSaverUtil true onSuccess")
        callback.onSuccess()
    }
}
