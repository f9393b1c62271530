/*
 * Reads one stroke description from JSON into a ShapeStroke, with the reader already inside its
 * object. parseShape matches each key by its index in FIELD_NAMES. It hands animated color, width,
 * opacity and dash values to AnimatableValueParser and reads plain numbers and flags directly.
 * Keys not listed are skipped, absent fields keep their defaults, and the object is left open for
 * the caller to close.
 */
package app.shared;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeParser3 {

    /**
     * Order matters: selectName returns the position in this list, and the switch cases below rely
     * on it.
     */
    public static final JsonReader2.Options FIELD_NAMES = JsonReader2.Options.of("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
    public static final JsonReader2.Options ITEM_KEYS = JsonReader2.Options.of("n", "v");

    public static ShapeStroke parseShape(JsonReader2 reader, AnimationComposition composition) throws IOException {
        String name = null;
        AnimatableFloatValue dashOffset = null;
        AnimatableColorValue color = null;
        AnimatableFloatValue width = null;
        AnimatableIntegerValue opacity = null;
        ShapeStroke.LineCap capType = null;
        ShapeStroke.LineJoin joinType = null;
        float miterLimit = 0f;
        boolean hidden = false;
        List<AnimatableFloatValue> lineDashPattern = new ArrayList<>();
        while (reader.hasNext()) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    color = AnimatableValueParser.parseColor(reader, composition);
                    break;
                case 2:
                    width = AnimatableValueParser.parseFloat(reader, composition);
                    break;
                case 3:
                    opacity = AnimatableValueParser.parseInteger(reader, composition);
                    break;
                case 4:
                    // Cap and join codes are 1-based; a code of 2 picks values()[1], and 0 or a
                    // code past the last constant throws ArrayIndexOutOfBoundsException.
                    capType = ShapeStroke.LineCap.values()[reader.nextInt() - 1];
                    break;
                case 5:
                    joinType = ShapeStroke.LineJoin.values()[reader.nextInt() - 1];
                    break;
                case 6:
                    miterLimit = (float) reader.nextDouble();
                    break;
                case 7:
                    hidden = reader.nextBoolean();
                    break;
                case 8:
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each dash entry is an object whose n names its role and whose v holds
                        // the animated length.
                        reader.beginObject();
                        String n = null;
                        AnimatableFloatValue val = null;
                        while (reader.hasNext()) {
                            switch (reader.selectName(ITEM_KEYS)) {
                                case 0:
                                    n = reader.nextString();
                                    break;
                                case 1:
                                    val = AnimatableValueParser.parseFloat(reader, composition);
                                    break;
                                default:
                                    reader.skipName();
                                    reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // n of o sets the dash offset, while d and g both add to the pattern and
                        // mark the composition as loaded; other roles are dropped.
                        switch (n) {
                            case "o":
                                dashOffset = val;
                                break;
                            case "d":
                            case "g":
                                composition.setLoaded(true);
                                lineDashPattern.add(val);
                                break;
                        }
                    }
                    reader.endArray();
                    // Example: a pattern of [4] becomes [4, 4]; an empty or longer pattern is left
                    // as read.
                    if (lineDashPattern.size() == 1) {
                        // A lone dash value is repeated so the pattern has a pair.
                        lineDashPattern.add(lineDashPattern.get(0));
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        // A stroke without o still gets an opacity, a single keyframe of 100; name, color, width,
        // cap, join and offset may still be null.
        if (opacity == null) {
            // Default opacity of 100.
            opacity = new AnimatableIntegerValue(Collections.singletonList(new Keyframe<>(100)));
        }
        return new ShapeStroke(name, dashOffset, lineDashPattern, color, opacity, width, capType, joinType, miterLimit, hidden);
    }
}
