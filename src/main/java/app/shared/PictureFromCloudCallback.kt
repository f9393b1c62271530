/*
 * Logs the outcome of the picture download that passes false to downloadPictures, then forwards it
 * unchanged.
 */
package app.shared

class PictureFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "PictureSaverUtil false onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "PictureSaverUtil false onSuccess")
        callback.onSuccess()
    }
}
