package app.shared;

import android.graphics.Color;

import java.io.IOException;

/**
 * Parses a JSON color whose red, green, blue and optional alpha components are given
 * either as fractional values between 0 and 1 or as values between 0 and 255.
 */
public class ColorParser3 implements ValueCallback<Integer> {
    public static final ColorParser3 INSTANCE = new ColorParser3();

    /**
     * Accepts the three or four numbers either bare or wrapped in an array. Alpha is optional and
     * defaults to 1, which ends up as 255.
     */
    @Override public Integer parse(JsonReader2 reader, float scale) throws IOException {
        boolean arrayWrapper = reader.peek() == JsonReader2.JsonToken.BEGIN_ARRAY;
        if (arrayWrapper) {
            reader.beginArray();
        }

        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();

        double a = 1f;
        if (reader.peek() == JsonReader2.JsonToken.NUMBER) {
            a = reader.nextDouble();
        }

        if (arrayWrapper) {
            reader.endArray();
        }

        // Some animations have the color values defined between 0 and 1. Others are defined between 0 and 255.
        // The values themselves are checked to tell the two apart.
        if (r <= 1 && g <= 1 && b <= 1) {
            r *= 255;
            g *= 255;
            b *= 255;
            // Alpha is scaled only when all of r, g and b were fractional. For example, (0.5, 0.5,
            // 0.5) with no alpha gives argb(255, 127, 127, 127).
            if (a <= 1) {
                a *= 255;
            }
        }

        // The casts truncate rather than round.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}
