/*
 * Models padding as either zero or absolute horizontal and vertical amounts.
 */
package app.shared

sealed interface PaddingValues {
	object Zero : PaddingValues

	class Absolute(
		val horizontal: Float = 0f,
		val vertical: Float = 0f
	) : PaddingValues
}
