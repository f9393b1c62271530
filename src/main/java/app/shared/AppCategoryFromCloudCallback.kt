/*
 * Logs the outcome of pulling app categories from the cloud into local storage, then forwards it
 * unchanged to the wrapped callback.
 */
package app.shared

class AppCategoryFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "AppCategorySaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "AppCategorySaver onSuccess")
        callback.onSuccess()
    }

}
