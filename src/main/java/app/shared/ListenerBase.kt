package app.shared

/**
 * Subclass of [BaseListener] that adds no members.
 */
open class ListenerBase : BaseListener()
