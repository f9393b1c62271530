/*
 * Enumerates five punctuation tokens with their symbol text and offers lookup from symbol to token
 * through BY_SYMBOL.
 */
package app.shared;

import java.util.HashMap;
import java.util.Map;

public enum PunctuationToken implements Marker3 {
    LEFT_PAREN("("),
    RIGHT_PAREN(")"),
    LEFT_BRACKET("["),
    RIGHT_BRACKET("]"),
    COMMA(",");

    public String getSymbol() {
        return symbol;
    }

    public final String symbol;

    public static final Map<String, PunctuationToken> BY_SYMBOL = new HashMap<>(128);

    static {
        // Filled once at class initialization, after all constants exist, with one entry per
        // symbol.
        for (PunctuationToken tokenType : values()) {
            BY_SYMBOL.put(tokenType.getSymbol(), tokenType);
        }
    }

    PunctuationToken(String symbol) {
        this.symbol = symbol;

    }

    public static boolean isPunctuation(Marker3 thing) {
        return thing instanceof PunctuationToken;
    }

    /**
     * Returns a new array on each call, in declaration order, so callers may modify it.
     */
    public static PunctuationToken[] allTokens() {
        return new PunctuationToken[]{
            LEFT_PAREN,
            RIGHT_PAREN,
            LEFT_BRACKET,
            RIGHT_BRACKET,
            COMMA
        };
    }
}
