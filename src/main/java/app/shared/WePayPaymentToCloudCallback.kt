/*
 * Logs the WePayPaymentSaver step's result in the upload flow and forwards it; on error it also
 * records value_payment_fetch_error_login after forwarding.
 */
package app.shared

class WePayPaymentToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "WePayPaymentSaver onError")
        callback.onError(e)
        Analytics.logEvent("value_payment_fetch_error_login")
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "WePayPaymentSaver onSuccess")
        callback.onSuccess()
    }

}
