package app.shared;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Spells Chinese text in pinyin without tone marks ("微信" → "wei xin"), so names can be sorted
 * alphabetically. Latin text passes through unchanged. It uses the platform's ICU transliterator,
 * which Android has from version 10; on older versions the text is returned as it is.
 */
public class PinyinConverter {
    public static final PinyinConverter INSTANCE = new PinyinConverter();

    public Transliterator transliterator;

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    public synchronized String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }

    public String convert(String text) {
        return toPinyin(text);
    }

    /** The first letter of each syllable or word: "微信" → "wx". */
    public String toInitials(String text) {
        StringBuilder initials = new StringBuilder();
        for (String word : toPinyin(text).trim().split("\\s+")) {
            if (!word.isEmpty()) {
                initials.append(word.charAt(0));
            }
        }
        return initials.toString();
    }
}
