/*
 * Parses the keyframes of one animated property from JSON, then links neighbouring keyframes so
 * that each one ends where the next begins. Only the "k" entry of the property object is read.
 * KeyframeValueParser builds each keyframe using the given callback, scale and dp flag.
 */
package app.shared;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyframeParser {

    public static JsonReader2.Options keySelector =
            JsonReader2.Options.of("k");

    public static <T> List<Keyframe<T>> parseKeyframes(
            JsonReader2 reader,
            AnimationComposition composition,
            float scale,
            ValueCallback<T> valueParser,
            boolean isDp) throws IOException {

        List<Keyframe<T>> keyframes = new ArrayList<>();

        // A string here is an expression, which is not supported. A warning is recorded on the
        // composition and an empty list is returned without the reader consuming the value.
        if (reader.peek() == JsonReader2.JsonToken.STRING) {
            composition.addWarning("Lottie doesn't support expressions.");
            return keyframes;
        }

        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.selectName(keySelector) != 0) {
                reader.skipValue();
            } else {
                if (reader.peek() == JsonReader2.JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    // An array that opens with a number is one static value, read from inside the
                    // array as a single non-animated keyframe. Any other array holds one animated
                    // keyframe per element.
                    if (reader.peek() == JsonReader2.JsonToken.NUMBER) {

                        keyframes.add(KeyframeValueParser.parse(reader, composition, scale, valueParser, false, isDp));
                    } else {
                        while (reader.hasNext()) {
                            keyframes.add(KeyframeValueParser.parse(reader, composition, scale, valueParser, true, isDp));
                        }
                    }
                    reader.endArray();
                } else {
                    keyframes.add(KeyframeValueParser.parse(reader, composition, scale, valueParser, false, isDp));
                }
            }
        }
        reader.endObject();

        linkKeyframes(keyframes);

        return keyframes;
    }

    public static <T> void linkKeyframes(List<? extends Keyframe<T>> keyframes) {

        int size = keyframes.size();
        for (int i = 0; i < size - 1; i++) {

            Keyframe<T> keyframe = keyframes.get(i);
            Keyframe<T> nextKeyframe = keyframes.get(i + 1);
            // Each keyframe ends at the next one's start frame; start frames 0, 10 and 20 give end
            // frames 10 and 20. A missing end value is taken from the next keyframe's start value,
            // and a PathKeyframe then rebuilds its path.
            keyframe.endFrame = nextKeyframe.startFrame;

            if (keyframe.endValue == null && nextKeyframe.startValue != null) {
                keyframe.endValue = nextKeyframe.startValue;
                if (keyframe instanceof PathKeyframe) {
                    ((PathKeyframe) keyframe).createPath();
                }
            }
        }

        Keyframe<T> lastKeyframe = keyframes.get(size - 1);
        // When there is more than one keyframe, a last keyframe that lacks a start or end value is
        // dropped.
        if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null) && keyframes.size() > 1) {

            keyframes.remove(lastKeyframe);
        }
    }
}
