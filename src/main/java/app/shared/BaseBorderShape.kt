/*
 * Declares an open subclass of BaseShape that adds no members of its own.
 */
package app.shared

open class BaseBorderShape : BaseShape()
