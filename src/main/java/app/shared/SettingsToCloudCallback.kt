/*
 * Logs the outcome of pushing general settings to the cloud, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class SettingsToCloudCallback(
        private val callback: SaveCallback3
) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "SettingsSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "SettingsSaver onSuccess")
        callback.onSuccess()
    }

}
