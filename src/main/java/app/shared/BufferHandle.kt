/*
 * Declares a buffer that reports its size and can be released.
 */
package app.shared

interface BufferHandle {
	val size: Int

	fun release()
}
