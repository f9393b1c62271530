/*
 * Measures the height of one text line for a Paint.
 */
package app.shared

import android.graphics.Paint

object TextHeights {

    private val fontMetrics = Paint.FontMetrics()

    fun getLineHeight(paint: Paint): Float {
        paint.getFontMetrics(fontMetrics)
        // top is negative, so top -20, bottom 5 and leading 2 give 27.
        return fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
    }

}
