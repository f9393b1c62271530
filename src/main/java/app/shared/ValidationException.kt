/*
 * Unchecked exception type that can be created with or without a detail message.
 */
package app.shared

class ValidationException : RuntimeException {
    constructor() : super()
    constructor(message: String) : super(message)
}
