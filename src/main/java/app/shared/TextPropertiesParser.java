/*
 * Parses text animator data from a JSON stream. parseTextAnimator enters an object and reads only
 * its a key, through parseTextProperties. That method reads fill color, stroke color, stroke width
 * and tracking into a DualEntryPair. Every other key is skipped, and each method consumes its
 * object from begin to end, leaving the reader just past it.
 */
package app.shared;

import android.util.JsonReader;

import java.io.IOException;

public class TextPropertiesParser {

    public static DualEntryPair parseTextAnimator(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition)
            throws IOException {
        DualEntryPair textAnimatorProperties = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "a":
                    textAnimatorProperties = TextPropertiesParser.parseTextProperties(reader, composition);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // With no a key, all four values are null.
        if (textAnimatorProperties == null) {
            // Return a default text animator
            return new DualEntryPair(null, null, null, null);
        }
        return textAnimatorProperties;
    }

    public static DualEntryPair parseTextProperties(
            JsonReader reader, com.airbnb.lottie.LottieComposition composition)
            throws IOException {
        IntegerKeyframeAnimation fillColor = null;
        IntegerKeyframeAnimation strokeColor = null;
        AnimatedValue strokeWidth = null;
        AnimatedValue tracking = null;

        reader.beginObject();
        // A repeated key keeps its last value, and keys that never appear stay null in the result.
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "fc":
                    fillColor = ValueParser2.parseIntegerKeyframe(reader, composition);
                    break;
                case "sc":
                    strokeColor = ValueParser2.parseIntegerKeyframe(reader, composition);
                    break;
                case "sw":
                    strokeWidth = ValueParser2.parseAnimatedValue(reader, composition);
                    break;
                case "t":
                    tracking = ValueParser2.parseAnimatedValue(reader, composition);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        return new DualEntryPair(fillColor, strokeColor, strokeWidth, tracking);
    }
}
