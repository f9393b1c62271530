/*
 * Compares two characters for equality, either exactly or ignoring case, by checking their
 * upper-case forms and then the lower-case forms of those.
 */
package app.shared

/**
 * Determines whether two characters are equal given a case sensitivity parameter.
 */
open class CharComparison : CharComparisonBase() {
    companion object {
        @JvmStatic
        fun charsEqual(a: Char, b: Char, ignoreCase: Boolean): Boolean {
            return when {
                a == b -> true
                !ignoreCase -> false
                else -> {
                    val upperA = Character.toUpperCase(a)
                    val upperB = Character.toUpperCase(b)
                    // Some characters have differing upper-case forms but the same lower-case
                    // form, so both checks are needed.
                    when {
                        upperA == upperB -> true
                        else -> Character.toLowerCase(upperA) == Character.toLowerCase(upperB)
                    }
                }
            }
        }
    }
}
