/*
 * Logs the outcome of pulling general settings into local storage, then forwards it unchanged to
 * the wrapped callback.
 */
package app.shared

class SettingsFromCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "SettingsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "SettingsSaver onSuccess")
        callback.onSuccess()
    }

}
