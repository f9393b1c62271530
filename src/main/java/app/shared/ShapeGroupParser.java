/*
 * Reads one shape-group object from a Lottie JSON stream, taking the name from "nm", the hidden
 * flag from "hd" and child shapes from the "it" array, and skipping every other key.
 */
package app.shared;

import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeGroupParser {

    public static ShapeGroup parseShapeGroup(JsonReader reader, LottieComposition composition)
            throws IOException {
        String name = null;

        boolean hidden = false;
        List<ShapeContent> items = new ArrayList<>();
        // Expects the reader to be inside the object already; the loop stops at its end, which the
        // caller must consume.
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    name = reader.nextString();
                    break;
                case "hd":
                    hidden = reader.nextBoolean();
                    break;
                case "it":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ShapeContent newItem = ShapeParser2.parse(reader, composition);
                        // Items for which ShapeParser2.parse returns null are dropped rather than
                        // stored.
                        if (newItem != null) {
                            items.add(newItem);
                        }
                    }
                    reader.endArray();
                    break;
                default:
                    reader.skipValue();
            }
        }
        // name stays null and hidden false when their keys are absent.
        return new ShapeGroup(name, items, hidden);
    }
}
