/*
 * Forwards success and error to the wrapped callback unchanged, without logging anything.
 */
package app.shared

class PassThroughCallback(private val callback: SaveCallback3) : SaveCallback3 {
    override fun onError(e: Exception?) {
        callback.onError(e)
    }

    override fun onSuccess() {
        callback.onSuccess()
    }
}
