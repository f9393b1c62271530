/*
 * Ignores both success and error, for calls whose result nobody needs.
 */
package app.shared

class EmptyErrorCallback : SaveCallback3 {
    override fun onError(error: Exception) {
    }

    override fun onSuccess() {
    }

}
