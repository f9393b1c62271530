/*
 * Maps the words true, false and null, in any letter case, to enum constants through a lookup
 * table filled once when the class loads.
 */
package app.shared;

import java.util.HashMap;
import java.util.Map;

public enum LiteralType implements TokenKind {
    TRUE,
    FALSE,
    NULL;

    public static final Map<String, LiteralType> LOOKUP = new HashMap<>(128);

    public static LiteralType fromString(String literal) {
        // Unknown words return null, and a null argument throws.
        return LOOKUP.get(literal.toLowerCase());
    }

    static {
        for (LiteralType type : LiteralType.values()) {
            LOOKUP.put(type.name().toLowerCase(), type);
        }
    }
}
