/*
 * Snapshot of an image view's geometry. The constructor copies each given rect and point into its
 * own preallocated instance with set(), so later changes to the caller's objects leave the
 * snapshot unchanged. The float parameter named ignored is not stored.
 */
package app.shared;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageViewState{
        public ImageView.ScaleType scaleType;
        public RectF imageRect = new RectF();
        public RectF viewRect = new RectF();
        public RectF cropRect = new RectF();
        public RectF displayRect = new RectF();
        public float scale;
        public PointF focusPoint = new PointF();
        public ImageViewState(RectF imageRect, RectF viewRect, RectF cropRect, RectF displayRect, PointF focusPoint, float ignored, float scale, ImageView.ScaleType scaleType) {
            this.imageRect.set(imageRect);
            this.viewRect.set(viewRect);
            this.cropRect.set(cropRect);
            this.scaleType = scaleType;
            this.scale = scale;
            this.displayRect.set(displayRect);
            this.focusPoint.set(focusPoint);
        }
    }
