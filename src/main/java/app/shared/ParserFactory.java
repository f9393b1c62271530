/*
 * Looks up a parser for JSON objects by a type string.
 */
package app.shared;

import org.json.JSONObject;

public interface ParserFactory {
    interface Parser {
        <T> T parse(JSONObject json);
    }

    Parser getParser(String type);
}
