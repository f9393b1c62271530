/*
 * Helpers for SpannableStringBuilder that append text under a single span, and join items into
 * spannable text with a prefix, separators, an optional limit with a truncation marker, and a
 * postfix.
 */
package app.shared

import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder

inline fun SpannableStringBuilder.appendWithSpan(
    text: CharSequence,
    what: Any,
    flags: Int
): SpannableStringBuilder =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        append(text, what, flags)
    else {
        // APIs before Lollipop lack the three-argument append, so the span is set by hand from the
        // old length to the new one.
        val start = length
        append(text, 0, text.length)
        setSpan(what, start, length, flags)
        this
    }

inline fun <T> Iterable<T>.joinToSpannable(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "…",
    crossinline transform: (SpannableStringBuilder, T) -> Unit
): Spannable = SpannableStringBuilder().apply {
    append(prefix)
    var numProcessed = 0
    for (item in this@joinToSpannable) {
        ++numProcessed
        if (numProcessed > 1) append(separator)
        // With limit 2, the first two items are transformed, and the third appends a separator and
        // then breaks. A negative limit never breaks.
        if (limit in (0..(numProcessed - 1))) break

        transform(this, item)
    }
    // Appends the marker only when the loop broke, so exactly two items with limit 2 get no
    // marker.
    if (limit in (0..(numProcessed - 1))) append(truncated)
    append(postfix)
}
