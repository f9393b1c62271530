/*
 * Declares a Positionable whose type parameter is bounded by BasePosition, adding no members.
 */
package app.shared

interface Positioned<Position : BasePosition> : Positionable
