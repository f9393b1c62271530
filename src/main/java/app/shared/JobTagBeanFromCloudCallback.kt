/*
 * Logs the outcome of pulling job-tag records into local storage, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class JobTagBeanFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "JobTagBeanSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "JobTagBeanSaver onSuccess")
        callback.onSuccess()
    }
}
