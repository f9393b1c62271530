/*
 * Logs the deal-payment pull result and forwards it; on error it also records the analytics event
 * value_payment_fetch_error_login after forwarding.
 */
package app.shared

class DealPaymentFromCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromCloudToLocal", "DealPaymentSaver onError")
        callback.onError(e)
        Analytics.logEvent("value_payment_fetch_error_login")
    }

    override fun onSuccess() {
        Logger.debug("saveFromCloudToLocal", "DealPaymentSaver onSuccess")
        callback.onSuccess()
    }
}
