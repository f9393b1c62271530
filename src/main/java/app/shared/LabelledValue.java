/*
 * Adapts a LabelProvider to JsonAnimationParser: getName and toString return the provider's label,
 * createAnimatable returns the provider itself, and parse always throws
 * UnsupportedOperationException.
 */
package app.shared;

import java.util.Map;

import org.json.JSONObject;

/**
 * Exposes the label of the wrapped {@link LabelProvider}.
 */
public class LabelledValue implements JsonAnimationParser {

    public final LabelProvider delegate;

    public LabelledValue(LabelProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object parse(Map<String, JSONObject> composition) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getName() {
        return delegate.getLabel();
    }

    @Override
    public Marker3 createAnimatable() {
        return delegate;
    }
}
