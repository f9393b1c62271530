/*
 * Contract for a drawable component: layout and clip bounds, canvas drawing, start, pause and
 * reset control, an interaction toggle, measuring and release.
 */
package app.shared;

import android.graphics.Canvas;

public interface Renderer {

    void setBounds(int left, int top, int width, int height);

    void draw(Canvas canvas);

    void release();

    @Deprecated
    void drawWithEffects(Canvas canvas, RippleState rippleState);

    void start();

    void pause();

    void reset();

    void setInteractive(boolean interactive);

    void setClipBounds(int left, int top, int width, int height);

    int[] measure(int desiredWidth, int desiredHeight);
}
