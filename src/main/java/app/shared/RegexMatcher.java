package app.shared;

import java.util.regex.Pattern;

/**
 * Checks whole texts against one regular expression, such as an e-mail address or a phone number.
 */
public class RegexMatcher {
    public final Pattern pattern;

    public RegexMatcher(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    /** Whether all of the text matches; null never does. */
    public boolean matches(CharSequence text) {
        return text != null && pattern.matcher(text).matches();
    }
}
