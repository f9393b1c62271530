/*
 * Contract for a named parser that parses a map of JSON objects and creates a Marker3.
 */
package app.shared;

import java.util.Map;

import org.json.JSONObject;

public interface JsonAnimationParser {
   String getName();

   Object parse(Map<String, JSONObject> values);

   Marker3 createAnimatable();
}
