/*
 * Adds a cubic to endX, endY whose control points sit curve units horizontally inward, at startY
 * and endY.
 */
package app.shared

import android.graphics.Path

fun Path.smoothCurveTo(startX: Float, startY: Float, endX: Float, endY: Float, curve: Float) =
    cubicTo(
        startX + curve * (if (endX >= startX) 1f else -1f),
        startY,
        endX - curve * (if (endX >= startX) 1f else -1f),
        endY,
        endX,
        endY
    )
