/*
 * Font lookups by name. The single-name loaders throw a NullPointerException through throw null,
 * and the variants taking family and style return null.
 */
package app.shared;

import android.graphics.Typeface;

public class FontLoader {
    public Typeface loadTypeface(String fontName) {
        throw null;
    }

    public Typeface loadTypefaceWithParams(String fontName, String fontFamily, String fontStyle) {
        return null;
    }

    public String loadFontName(String fontName) {
        throw null;
    }

    public String loadFontNameWithParams(String fontName, String fontFamily, String fontStyle) {
        return null;
    }
}
