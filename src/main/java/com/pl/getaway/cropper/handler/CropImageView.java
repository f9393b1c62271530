/*
 * setImageBitmap, setFixedAspectRatio, setInitialCropWindowPaddingRatio and onSizeChanged each
 * call layoutCrop. layoutCrop fits the picture into the view, builds the draw matrix and resets
 * the crop window, so any of these calls discards a window the user has dragged. onDraw paints the
 * picture and darkens everything outside the window, and onTouchEvent moves the window while
 * keeping it inside the picture. getCroppedImage maps the window from view pixels back into bitmap
 * pixels. imageRect and cropRect are both in view pixels.
 */
package com.pl.getaway.cropper.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop window over it. The window can be dragged; with
 * a fixed aspect ratio it is square. getCroppedImage cuts the window's part out of the picture, as
 * an oval (transparent outside) or a rectangle.
 */
public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    /**
     * Filtering smooths the picture when the matrix scales it.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps bitmap pixels to view pixels; only layoutCrop sets it.
     */
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    /**
     * The crop window, which onTouchEvent only moves and never resizes.
     */
    private final RectF cropRect = new RectF();
    private final Path shadePath = new Path();
    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private boolean fixAspectRatio;
    private float paddingRatio = 0.1f;
    /**
     * Position of the previous touch event, so each move applies only the delta since then.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A semi-transparent black drawn over the area outside the window.
        shadePaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutCrop();
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        layoutCrop();
        invalidate();
    }

    /**
     * The share of the picture's shorter side left free round the initial window (0 to 0.5).
     */
    public void setInitialCropWindowPaddingRatio(float ratio) {
        this.paddingRatio = Math.max(0f, Math.min(0.5f, ratio));
        layoutCrop();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCrop();
    }

    private void layoutCrop() {
        // Before layout, or without a picture, both rects stay as they were, and onSizeChanged
        // runs this again once the view has a size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole picture and centres it. For example, a 2000 x 1000
        // picture in a 1080 x 1920 view gets scale 0.54, a 1080 x 540 image, and imageRect (0,
        // 690, 1080, 1230).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        matrix.setScale(scale, scale);
        matrix.postTranslate(imageRect.left, imageRect.top);
        // The padding comes from the shorter fitted side: 540 x 0.1 = 54 gives a window of (54,
        // 744, 1026, 1176).
        float pad = Math.min(w, h) * paddingRatio;
        cropRect.set(imageRect.left + pad, imageRect.top + pad, imageRect.right - pad, imageRect.bottom - pad);
        if (fixAspectRatio) {
            // The square takes the shorter side of the padded window around its centre. In the
            // example that is 432, giving (324, 744, 756, 1176).
            float side = Math.min(cropRect.width(), cropRect.height());
            float cx = cropRect.centerX();
            float cy = cropRect.centerY();
            cropRect.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        shadePath.reset();
        // With even-odd filling, the window added inside the full-view rectangle becomes a hole,
        // so only the outside is shaded.
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            shadePath.addOval(cropRect, Path.Direction.CW);
            canvas.drawPath(shadePath, shadePaint);
            canvas.drawOval(cropRect, borderPaint);
        } else {
            shadePath.addRect(cropRect, Path.Direction.CW);
            canvas.drawPath(shadePath, shadePaint);
            canvas.drawRect(cropRect, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // The gesture is claimed only when it starts inside the window. Returning false on
                // ACTION_DOWN means this view gets no ACTION_MOVE events for that gesture.
                return cropRect.contains(lastX, lastY);
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                // The window stays inside the picture.
                dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
                // The clamps keep the window inside the picture. For example, with the window's
                // left edge 54 pixels right of the picture's, dx cannot go below -54.
                dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
                cropRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                // ACTION_UP and other actions keep the default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * The window's part of the picture at reqWidth x reqHeight (0 keeps the picture's own size);
     * with the oval shape, the corners are transparent.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (bitmap == null || imageRect.width() == 0) {
            return null;
        }
        // Converts view pixels to bitmap pixels. In the example, scale = 2000 / 1080, so the
        // window (324, 744, 756, 1176) becomes left 600, top 100, width 800 and height 800.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // The widths and heights are capped so rounding cannot reach past the bitmap's right or
        // bottom edge.
        int width = Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale));
        // Math.max(1, ...) keeps both sizes positive, since createBitmap rejects a zero width or
        // height.
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
        if (reqWidth > 0 && reqHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true);
        }
        if (cropShape == CropShape.OVAL) {
            // An ARGB_8888 bitmap, so the area outside the oval can stay transparent.
            Bitmap oval = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(oval);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
            // With SRC_IN, the cut is drawn only where the oval has already painted, which leaves
            // the corners transparent.
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = oval;
        }
        return cropped;
    }
}
