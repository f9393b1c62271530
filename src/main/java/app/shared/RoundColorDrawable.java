package app.shared;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid round background in one colour: an oval filling its bounds, or, given a size, a circle
 * of that diameter in pixels.
 */
public class RoundColorDrawable extends GradientDrawable {

    public RoundColorDrawable(int color) {
        setShape(OVAL);
        setColor(color);
    }

    public RoundColorDrawable(int color, int size) {
        this(color);
        setSize(size, size);
    }
}
