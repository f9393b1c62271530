/*
 * Logs the LearnToUseSaver step's result in the upload flow, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class LearnToUseToCloudCallback(

        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "LearnToUseSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "LearnToUseSaver onSuccess")
        callback.onSuccess()
    }
}
