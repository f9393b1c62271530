/*
 * Names the two ends, Start and End, that an anchor can refer to.
 */
package app.shared

enum class Anchor  {
    Start,

    End
}
