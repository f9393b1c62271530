/*
 * Reads the next JSON number as a float multiplied by scale. One shared INSTANCE serves every
 * caller, and parse boxes parseFloat's result.
 */
package app.shared;

import android.util.JsonReader;

import java.io.IOException;

public class FloatJsonParser implements ValueParser {
	public static final FloatJsonParser INSTANCE = new FloatJsonParser();


	@Override
	public Object parse(JsonReader reader, float scale)
			throws IOException {
		return parseFloat(reader, scale);
	}

	public Float parseFloat(JsonReader reader, float scale) throws IOException {
		return JsonReaderUtils.readFloat(reader) * scale;
	}
}
