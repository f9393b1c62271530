/*
 * Appends a quarter-circle arc between a corner's two points, choosing the oval and start angle
 * from the corner location. Each case mirrors one point across the other to get the oval's far
 * edges. For example, TopLeft from 0,10 to 10,0 sets the oval to 0,0,20,20 and sweeps 90 degrees
 * from 180.
 */
package app.shared

import android.graphics.Path
import android.graphics.RectF

public object RoundedCornerArcs: CornerShape {

    /**
     * Reused by every call, so each call overwrites it.
     */
    private val bounds: RectF = RectF()

    override fun addCorner(startX: Float, startY: Float, endX: Float, endY: Float, cornerLocation: CornerLocation, path: Path) {
        val startAngle: Float
        when(cornerLocation) {
            CornerLocation.TopLeft -> {
                startAngle = 180f
                bounds.set(startX, endY, endX * 2f - startX, startY * 2f - endY)
            }
            CornerLocation.TopRight -> {
                startAngle = 270f
                bounds.set(startX * 2f - endX, startY, endX, endY * 2f - startY)
            }
            CornerLocation.BottomRight -> {
                startAngle = 0f
                bounds.set(endX * 2f - startX, startY * 2f - endY, startX, endY)
            }
            CornerLocation.BottomLeft -> {
                startAngle = 90f
                bounds.set(endX, endY * 2f - startY, startX * 2f - endX, startY)
            }
        }
        path.arcTo(bounds, startAngle, 90f)
    }
}
