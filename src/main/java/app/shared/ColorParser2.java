/*
 * Reads an RGB or RGBA color, either bare or wrapped in a JSON array, and packs it into an Android
 * ARGB int; the scale argument is not used.
 */
package app.shared;

import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

public class ColorParser2 implements JsonValueParser {
    public static final ColorParser2 INSTANCE = new ColorParser2();

    @Override public Object parse(JsonReader reader, float scale) throws IOException {
        return parseColor(reader, scale);
    }

    public Integer parseColor(JsonReader reader, float scale) throws IOException {
        boolean isArray = reader.peek() == JsonToken.BEGIN_ARRAY;

        if (isArray) {
            reader.beginArray();
        }
        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();

        double a = 1;
        // Alpha is read only when the next token is a number; otherwise it keeps its default of 1.
        if (reader.peek() == JsonToken.NUMBER) {
            a = reader.nextDouble();
        }

        if (isArray) {
            reader.endArray();
        }

        // Channels that are all at most 1 are treated as fractions, so [1, 0.5, 0] gives r 255, g
        // 127, b 0 and a 255 after truncation. If any channel exceeds 1, nothing is scaled,
        // including a default alpha.
        if (r <= 1 && g <= 1 && b <= 1) {
            r *= 255;
            g *= 255;
            b *= 255;

            if (a <= 1) {
                a *= 255;
            }
        }

        return Color.argb((int)a, (int)r, (int)g, (int)b);
    }
}
