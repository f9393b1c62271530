/*
 * Logs the outcome of pushing local app categories to the cloud, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class AppCategoryToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "AppCategorySaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "AppCategorySaver onSuccess")
        callback.onSuccess()
    }

}
