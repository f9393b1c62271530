/*
 * Reports whether android.os.Build loads, checked once at initialisation.
 */
package app.shared

object PlatformCheck {
    internal val isBuildAvailable: Boolean =
        runCatching { Class.forName("android.os.Build") }.isSuccess

    fun isAvailable() = isBuildAvailable
}
