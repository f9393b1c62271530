/*
 * Logs the outcome of pushing job-tag records to the cloud, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class JobTagBeanToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "JobTagBeanSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "JobTagBeanSaver onSuccess")
        callback.onSuccess()
    }
}
