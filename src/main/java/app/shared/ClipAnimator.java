/*
 * Animates a reveal of a widget by erasing parts of its drawing with the CLEAR transfer mode on a
 * hardware layer. parseAttributes reads the start value and direction. createAnimators drives a
 * float from that start to 1. onSizeChanged records the first usable size, and draw scales that
 * size by target.rx() to decide how much stays visible. Nothing is cleared while that value is
 * zero or below, and a direction that matches no case clears nothing.
 */
package app.shared;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClipAnimator extends BaseWidget {
    public String direction;
    public float width;
    public float height;
    public float startValue;
    public Paint paint;
    public PorterDuffXfermode xfermode;

    public Path pathCenter;
    public Path pathLeft;
    public Path pathRight;

    /**
     * Each extent is taken from its first positive report only; later size changes are ignored.
     */
    public boolean widthPending = true;
    public boolean heightPending = true;

    public ClipAnimator(com.bytedance.adsdk.ugeno.yp.v templateContext, JSONObject data) {
        super(templateContext, data);
        paint = new Paint();
        paint.setAntiAlias(true);
        // The hardware layer gives the CLEAR mode a layer of its own to erase into.
        target.p().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        pathCenter = new Path();
        pathLeft = new Path();
        pathRight = new Path();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (width > 0 && widthPending) {
            this.width = width;
            widthPending = false;
        }
        if (height > 0 && heightPending) {
            this.height = height;
            heightPending = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (target.rx() > 0) {
            // Both extents scale by the same factor; with width 200 and a factor of 0.25, widthX
            // is 50.
            int widthX = (int) (width * target.rx());
            int heightY = (int) (height * target.rx());
            paint.setXfermode(xfermode);
            // direction has to be set by parseAttributes before the first draw with a positive
            // factor, because a switch on a null String throws.
            switch (direction) {
                case "center":
                    pathCenter.reset();
                    pathLeft.reset();
                    pathRight.reset();
                    // center circle
                    pathCenter.addCircle(width / 2, height / 2, widthX, Path.Direction.CW);
                    // left and right halves without the circle
                    pathLeft.addRect(width / 2, 0, width, height, Path.Direction.CW);
                    // The two rectangles are the right and left halves. Cutting the circle out of
                    // each and clearing them leaves only a circle of radius widthX visible. Below
                    // KitKat the cut is skipped, so both halves are cleared in full.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        pathLeft.op(pathCenter, Path.Op.DIFFERENCE);
                    }
                    pathRight.addRect(0, 0, width / 2, height, Path.Direction.CW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        pathRight.op(pathCenter, Path.Op.DIFFERENCE);
                    }
                    canvas.drawPath(pathLeft, paint);
                    canvas.drawPath(pathRight, paint);
                    break;
                case "left":
                    // This case keeps a strip widthX wide at the right edge; with width 200 and
                    // widthX 50 it clears x from 0 to 150. The other cases keep the bottom, left
                    // or top strip in the same way.
                    canvas.drawRect(0, 0, width - widthX, height, paint);
                    break;
                case "top":
                    canvas.drawRect(0, 0, width, height - heightY, paint);
                    break;
                case "right":
                    canvas.drawRect(widthX, 0, width, height, paint);
                    break;
                case "bottom":
                    canvas.drawRect(0, heightY, width, height, paint);
                    break;
            }
        }
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        // The property named by getPropertyName runs from startValue up to 1.
        PropertyValuesHolder progress = PropertyValuesHolder.ofFloat(getPropertyName(), startValue, 1f);
        List<PropertyValuesHolder> holders = new ArrayList<>();
        holders.add(progress);
        return holders;
    }

    @Override
    public void parseAttributes() {
        startValue = (float) data.optDouble("start", 0);
        direction = data.optString("direction", "center");
    }
}
