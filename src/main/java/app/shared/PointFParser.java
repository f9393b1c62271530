/*
 * Reads a point from JSON and scales both coordinates. Arrays and objects go to JsonPointUtils. A
 * bare number is taken as x and the next one as y, and any further values up to the end of the
 * enclosing container are skipped.
 */
package app.shared;

import android.graphics.PointF;

import java.io.IOException;

public class PointFParser implements ValueCallback<PointF> {
	public static final PointFParser INSTANCE = new PointFParser();

	@Override
	public PointF parsePoint(JsonReader2 jsonReader, float scale) throws IOException {
		final JsonReader2.JsonToken token = jsonReader.peek();
		if (token == JsonReader2.JsonToken.BEGIN_ARRAY) {
			return JsonPointUtils.jsonToPoint(jsonReader, scale);
		}
		if (token == JsonReader2.JsonToken.BEGIN_OBJECT) {
			return JsonPointUtils.jsonToPoint(jsonReader, scale);
		}
		if (token == JsonReader2.JsonToken.NUMBER) {
			PointF point = new PointF((float) jsonReader.nextDouble() * scale, (float) jsonReader.nextDouble() * scale);
			while (jsonReader.hasNext()) {
				jsonReader.skipValue();
			}
			return point;
		}
		throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
	}
}
