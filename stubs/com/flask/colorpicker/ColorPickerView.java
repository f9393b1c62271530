// Stand-in for flask's ColorPicker library (com.flask.colorpicker.ColorPickerView): a wheel of
// colour dots, hue by angle and saturation by distance from the centre, in rings as set by the
// density; a touch picks the nearest dot, keeping the alpha.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER,
        CIRCLE
    }

    private final List<ColorCircle> circles = new ArrayList<>();
    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 10;
    private float lightness = 1f;
    private int alpha = 255;
    private int selectedColor = Color.WHITE;
    private ColorCircle selected;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        circles.clear();
        invalidate();
    }

    /**
     * The updateViews argument is ignored here, and no dot is made the current one, so no ring is
     * drawn until a touch. The library's setInitialColor marks the dot nearest the colour as
     * current and uses updateViews to decide whether to refresh its colour text field.
     */
    public void setInitialColor(int color, boolean updateViews) {
        selectedColor = color;
        alpha = Color.alpha(color);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        lightness = hsv[2];
        circles.clear();
        invalidate();
    }

    public void setColor(int color, boolean updateViews) {
        setInitialColor(color, updateViews);
        notifyChanged();
    }

    public void setAlphaValue(float alphaValue) {
        alpha = Math.round(Math.max(0f, Math.min(1f, alphaValue)) * 255);
        selectedColor = Color.argb(alpha, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
        notifyChanged();
    }

    public void setLightness(float lightness) {
        this.lightness = Math.max(0f, Math.min(1f, lightness));
        circles.clear();
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    private void notifyChanged() {
        for (OnColorChangedListener listener : changedListeners) {
            listener.onColorChanged(selectedColor);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    private float dotRadius() {
        return Math.min(getWidth(), getHeight()) / 2f / (density * 2f);
    }

    private void layoutCircles() {
        circles.clear();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dot = dotRadius();
        float radius = Math.min(cx, cy) - dot;
        float[] hsv = new float[3];
        for (int i = 0; i < density; i++) {
            float r = i / (float) (density - 1) * radius;
            int count = Math.max(1, (int) (2 * Math.PI * r / (2 * dot)));
            for (int b = 0; b < count; b++) {
                double angle = b * 2 * Math.PI / count + (Math.PI / count) * ((i + 1) % 2);
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = radius == 0 ? 0 : r / radius;
                hsv[2] = lightness;
                circles.add(new ColorCircle((float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)), hsv));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (circles.isEmpty()) {
            layoutCircles();
        }
        float dot = dotRadius();
        for (ColorCircle circle : circles) {
            float size = wheelType == WHEEL_TYPE.FLOWER ? dot * (0.5f + 0.5f * circle.getHsv()[1]) : dot * 0.8f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circle.getColor());
            paint.setAlpha(alpha);
            canvas.drawCircle(circle.getX(), circle.getY(), size, paint);
        }
        if (selected != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            canvas.drawCircle(selected.getX(), selected.getY(), dot, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                ColorCircle nearest = null;
                for (ColorCircle circle : circles) {
                    if (nearest == null || circle.sqDist(event.getX(), event.getY()) < nearest.sqDist(event.getX(), event.getY())) {
                        nearest = circle;
                    }
                }
                if (nearest != null) {
                    selected = nearest;
                    int color = nearest.getColor();
                    selectedColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                    notifyChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
                for (OnColorSelectedListener listener : selectedListeners) {
                    listener.onColorSelected(selectedColor);
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
