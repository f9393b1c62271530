/*
 * Draws a filled circle from the widget's centre that grows and fades with the value of
 * widget.q(), in a colour read from the widget's JSON. createAnimators supplies one float animator
 * from 0 to 1 for the property named by getPropertyName.
 */
package app.shared;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 波纹组件
 */
public class RippleComponent extends BaseWidget {

    public static final int DEFAULT_COLOR = Color.parseColor("#7ed321");

    /**
     * Centre of the widget in pixels, recomputed by onSizeChanged and used as the circle's centre.
     */
    public int centerX, centerY;
    public Paint paint;
    /**
     * Fill colour set by parseAttributes, with DEFAULT_COLOR passed as the fallback for the
     * backgroundColor attribute.
     */
    public int color;

    public RippleComponent(com.bytedance.adsdk.ugeno.yp.v c, JSONObject jo) {
        super(c, jo);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Nothing is drawn while widget.q() is zero or less. With q at 0.5 on a 200 by 100
            // widget, alpha is (int) 127.5 = 127 and the radius is min(100, 50) * 2 * 0.5 = 50.
            if (widget.q() > 0.0f) {
                paint.setColor(color);
                paint.setAlpha((int) ((1.0f - widget.q()) * 255.0f));
                ((ViewGroup) widget.p().getParent()).setClipChildren(true);
                canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * widget.q(), paint);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        PropertyValuesHolder amp = PropertyValuesHolder.ofFloat(getPropertyName(), 0.0f, 1.0f);
        List<PropertyValuesHolder> animList = new ArrayList<>();
        animList.add(amp);
        return animList;
    }

    @Override
    public void parseAttributes() {
        color = ColorParser.parseColor(json.optString("backgroundColor"), DEFAULT_COLOR);
    }
}
