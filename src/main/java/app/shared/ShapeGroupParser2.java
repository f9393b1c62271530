/*
 * Reads a shape group's name, mode id and hidden flag from a JSON object the reader is already
 * inside, and builds a ShapeGroup from them.
 */
package app.shared;

import java.io.IOException;

public class ShapeGroupParser2 {
    public static final JsonReader2.Options NAME_KEYS = JsonReader2.Options.of("nm", "mm", "hd");

    public static ShapeGroup parse(JsonReader2 reader) throws IOException {
        String name = null;
        ShapeGroup.Mode mode = null;
        boolean hd = false;
        // Consumes pairs until the object has no more but leaves the closing token to the caller;
        // absent keys keep null name and mode and hd false.
        while (reader.hasNext()) {
            int nameIndex = reader.selectName(NAME_KEYS);
            switch (nameIndex) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    mode = ShapeGroup.Mode.fromId(reader.nextInt());
                    break;
                case 2:
                    hd = reader.nextBoolean();
                    break;
                default:
                    reader.skipValue();
                    reader.skipName();
            }
        }
        return new ShapeGroup(name, mode, hd);
    }
}
