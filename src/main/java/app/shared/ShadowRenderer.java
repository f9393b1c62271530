/*
 * Contract for an object that holds a bitmap together with a colour, shadow colour, alpha and
 * radius, and draws that bitmap onto a canvas.
 */
package app.shared;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.ColorInt;

public interface ShadowRenderer {

    int getColor();

    void setColor(@ColorInt int color);

    void drawBitmapAt(Bitmap bitmap, float width, float height, float maxRadius);

    void drawTo(Canvas canvas, Bitmap bitmap);

    void setBitmap(Bitmap bitmap);

    float getRadius();

    void setShadowColor(@ColorInt int shadowColor);

    int getAlpha();
}
