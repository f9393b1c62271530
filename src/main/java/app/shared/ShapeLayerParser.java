/*
 * Reads one JSON object's fields into a ShapeLayerModel, taking the name, index, shape value and
 * hidden flag by their short keys and skipping all others. Absent keys keep their defaults of
 * null, 0, null and false.
 */
package app.shared;

import java.io.IOException;

public class ShapeLayerParser {

    /**
     * Order matters: selectName returns a position in this list, which the switch cases below
     * match; the "ind" value is stored in type.
     */
    public static JsonReader2.Options FIELD_NAMES = JsonReader2.Options.of("nm", "ind", "ks", "hd");

    public static ShapeLayerModel parse(JsonReader2 reader, AnimationComposition composition) throws IOException {
        int type = 0;
        String ln = null;
        AnimatableShapeValue transform = null;
        boolean hd = false;


        // The caller must already have entered the object. This loop reads until hasNext is false
        // and does not consume the closing brace.
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    ln = reader.nextString();
                    break;
                case 1:
                    type = reader.nextInt();
                    break;
                case 2:
                    transform = AnimatableValueParser.parseShapeValue(reader, composition);
                    break;
                case 3:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        return new ShapeLayerModel(ln, type, transform, hd);
    }
}
