/*
 * Reads one JSON object describing styled text into a TextDocument. It walks the keys once with a
 * JsonReader and keeps a local default for every field that is absent. Position and box size are
 * multiplied by the caller's scale, while font size, stroke width and line metrics are taken raw.
 * parse forwards to parseLayer, and INSTANCE can be shared because the parser keeps no fields.
 */
package app.shared;

import android.graphics.PointF;
import android.util.JsonReader;

import java.io.IOException;

public class TextLayerParser implements ValueParser<TextDocument> {
    public static final TextLayerParser INSTANCE = new TextLayerParser();

    @Override
    public TextDocument parse(JsonReader reader, float scale) throws IOException {
        return parseLayer(reader, scale);
    }

    public TextDocument parseLayer(JsonReader reader, float scale) throws IOException {
        String text = null;
        String fontName = null;
        // Defaults for missing keys: center alignment, fill drawn over stroke, zero for numbers
        // and colors, and null for text, font and both points.
        TextDocument.Alignment alignment = TextDocument.Alignment.CENTER;
        float size = 0;
        PointF position = null;
        PointF boxSize = null;
        int fillColor = 0;
        int strokeColor = 0;
        float strokeWidth = 0;
        int tracking = 0;
        boolean fillOverStroke = true;
        float lineHeight = 0;
        float baselineShift = 0;

        // The reader must sit at the start of an object; endObject below consumes its close, so
        // the caller's reader carries on after it.
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "t":
                    text = reader.nextString();
                    break;
                case "f":
                    fontName = reader.nextString();
                    break;
                case "j":
                    int justify = reader.nextInt();
                    // Only ordinals from 0 through CENTER's are accepted; anything else, such as
                    // -1 or 7, falls back to CENTER instead of indexing out of range.
                    if (justify > TextDocument.Alignment.CENTER.ordinal() || justify < 0) {
                        justify = TextDocument.Alignment.CENTER.ordinal();
                    }
                    alignment = TextDocument.Alignment.values()[justify];
                    break;
                case "s":
                    size = (float) reader.nextDouble();
                    break;
                case "ps":
                    // Exactly two numbers are read, and endArray fails if the array holds more.
                    // Example: [10, 20] at scale 2 gives (20, 40).
                    reader.beginArray();
                    position =
                            new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
                    reader.endArray();
                    break;
                case "sz":
                    reader.beginArray();
                    boxSize =
                            new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
                    reader.endArray();
                    break;
                case "fc":
                    fillColor = JsonColorReader.readColor(reader);
                    break;
                case "sc":
                    strokeColor = JsonColorReader.readColor(reader);
                    break;
                case "sw":
                    strokeWidth = (float) reader.nextDouble();
                    break;
                case "tr":
                    tracking = reader.nextInt();
                    break;
                case "of":
                    fillOverStroke = reader.nextBoolean();
                    break;
                case "lh":
                    lineHeight = (float) reader.nextDouble();
                    break;
                case "ls":
                    baselineShift = (float) reader.nextDouble();
                    break;
                default:
                    // Unknown keys are skipped whole, including nested values, so extra fields do
                    // not break parsing.
                    reader.skipValue();
            }
        }

        reader.endObject();
        // The argument order differs from the switch order and must match the TextDocument
        // constructor.
        return new TextDocument(
                text,
                fontName,
                size,
                alignment,
                tracking,
                lineHeight,
                baselineShift,
                fillColor,
                strokeColor,
                strokeWidth,
                fillOverStroke,
                position,
                boxSize
        );
    }
}
