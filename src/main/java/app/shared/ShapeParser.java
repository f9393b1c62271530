/*
 * Reads one polystar shape object from a Lottie JSON stream key by key until the reader has no
 * more names, then builds a PolystarContent from what it found. It expects the reader to be
 * positioned inside the object already and does not consume the closing brace. Unlisted keys are
 * skipped, and absent keys leave their value null, or false for hidden. The reversed flag starts
 * from compatibilityVersion and is overwritten by a "d" key if one is present.
 */
package app.shared;

import android.graphics.PointF;
import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;

/**
 * Parses a polystar shape from JSON.
 */
public class ShapeParser {

  public static PolystarContent parseShape(
      JsonReader reader, LottieComposition composition, int compatibilityVersion)
      throws IOException {
    // "d" of 3 means reversed.
    boolean reversed = compatibilityVersion == 3;

    String name = null;
    PolystarContent.Type type = null;
    AnimatableValue<PointF, PointF> position = null;
    AnimatableFloatValue rotation = null;
    AnimatableFloatValue points = null;
    AnimatableFloatValue innerRadius = null;
    AnimatableFloatValue outerRadius = null;
    AnimatableFloatValue innerRoundedness = null;
    AnimatableFloatValue outerRoundedness = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "sy":
          // The int code is mapped by PolystarContent.Type.fromValue, so how unknown codes behave
          // depends on that method.
          type = PolystarContent.Type.fromValue(reader.nextInt());
          break;
        case "pt":
          points = ValueParser2.parseFloat(reader, composition, false);
          break;
        case "p":
          position = PositionParser.parse(reader, composition);
          break;
        case "r":
          rotation = ValueParser2.parseFloat(reader, composition, false);
          break;
        case "ir":
          // Radii are parsed with parseFloatDefault, unlike the other float fields, which use
          // parseFloat with false.
          innerRadius = ValueParser2.parseFloatDefault(reader, composition);
          break;
        case "is":
          innerRoundedness = ValueParser2.parseFloat(reader, composition, false);
          break;
        case "or":
          outerRadius = ValueParser2.parseFloatDefault(reader, composition);
          break;
        case "os":
          outerRoundedness = ValueParser2.parseFloat(reader, composition, false);
          break;
        case "d":
          // "d" of 3 means reversed.
          reversed = reader.nextInt() == 3;
          break;
        case "hd":
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }
    return new PolystarContent(name, type, points, position, rotation, innerRadius, outerRadius,
        innerRoundedness, outerRoundedness, hidden, reversed);
  }
}
