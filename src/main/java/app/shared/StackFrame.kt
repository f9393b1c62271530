/*
 * Declares a chain of frames, each with an optional caller and stack trace element.
 */
package app.shared

interface StackFrame {
    val callerFrame: StackFrame?
    val stackTraceElement: StackTraceElement?
}
