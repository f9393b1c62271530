/*
 * Logs the deal-payment step's outcome in the upload flow, then forwards it unchanged to the
 * wrapped callback.
 */
package app.shared

class DealPaymentToCloudCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        Logger.debug("saveFromLocalToCloud", "DealPaymentSaver onError")
        callback.onError(e)
    }

    override fun onSuccess() {
        Logger.debug("saveFromLocalToCloud", "DealPaymentSaver onSuccess")
        callback.onSuccess()
    }
}
