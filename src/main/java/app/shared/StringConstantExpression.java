/*
 * Wraps a fixed text as an expression: parse ignores the extern map and returns the text, the name
 * is the text in single quotes, and the type is ExpressionTypes.STRING.
 */
package app.shared;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 动画使用常量字符串表达式，etc、‘word’
 *
 */
public class StringConstantExpression implements JsonAnimationParser {

    public final String text;

    public StringConstantExpression(String text) {
        this.text = text;
    }

    @Override
    public Object parse(Map<String, JSONObject> extern) {
        return text;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getName() {
        return "'" + text + "'";
    }

    @Override
    public Marker3 createAnimatable() {
        return ExpressionTypes.STRING;
    }
}
