/*
 * Reads one shape-fill object from a JsonReader already positioned inside it and builds a
 * ShapeFill. Known keys are read, with color and opacity going through ValueParser2 along with the
 * composition, and unknown keys are skipped.
 */
package app.shared;

import android.graphics.Path;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Collections;

public class ShapeFillParser {
    public static ShapeFill parse(JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        String name = null;
        IntegerKeyframeAnimation2 opacity = null;
        // Stays null when the object has no c key, and is then passed to ShapeFill as null.
        IntegerKeyframeAnimation color = null;
        boolean fillEnabled = false;
        // 1 maps to WINDING; any other value, such as 2, maps to EVEN_ODD.
        int fillType = 1;
        boolean hd = false;
        // Loops only over the remaining names; opening and closing the object is left to the
        // caller.
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "nm":
                    name = reader.nextString();
                    break;
                case "c":
                    color = ValueParser2.parseColor(reader, composition);
                    break;
                case "o":
                    opacity = ValueParser2.parseInteger(reader, composition);
                    break;
                case "fillEnabled":
                    fillEnabled = reader.nextBoolean();
                    break;
                case "r":
                    fillType = reader.nextInt();
                    break;
                case "hd":
                    hd = reader.nextBoolean();
                    break;
                default:
                    // skipValue steps over unknown values, including nested objects and arrays,
                    // keeping the reader aligned.
                    reader.skipValue();
            }
        }
        // Defaults to an opacity of 100 when none is given.
        if (opacity == null) {
            opacity = new IntegerKeyframeAnimation2(Collections.singletonList(new Keyframe<Integer>(100)));
        }
        return new ShapeFill(name, fillEnabled,
                fillType == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD, color, opacity, hd);
    }
}
