/*
 * Formats a float into the right end of a fixed char buffer, laid out as prefix, then number, then
 * suffix, and returns how many trailing characters hold the text. formatValueWithLabel either
 * copies a label instead, or calls formatNumber, appendSuffix and appendPrefix in that order. The
 * prefix position depends on the number length that formatNumber returns.
 */
package app.shared;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ValueFormatterHelper {

    /**
     * MIN_VALUE means unset; any value of zero or more overrides the decimals passed by callers.
     */
    public int fixedDecimals = Integer.MIN_VALUE;

    public char[] suffix = new char[]{};
    public char[] prefix = new char[]{};
    public char decimalSeparator = '.';

    public void appendSuffix(char[] buffer) {
        if (suffix.length > 0) {
            // The suffix always occupies the last suffix.length slots, which is why formatNumber
            // ends its digits just before them.
            System.arraycopy(suffix, 0, buffer, buffer.length - suffix.length,
                    suffix.length);
        }
    }

    public void updateDecimalSeparator() {
        // Uses the default locale, so a locale with a comma separator makes decimalSeparator ',';
        // other NumberFormat kinds leave it unchanged.
        NumberFormat nf = NumberFormat.getInstance();
        if (nf instanceof DecimalFormat) {
            DecimalFormat df = (DecimalFormat) nf;
            decimalSeparator = df.getDecimalFormatSymbols().getDecimalSeparator();
        }
    }

    public int formatNumber(char[] buffer, float value, int decimalCount) {
        return FloatFormatter.formatFloat(buffer, value,
                buffer.length - suffix.length, decimalCount, decimalSeparator);
    }

    public int formatValue(char[] buffer, float value, int defaultDecimals) {
        return formatValueWithLabel(buffer, value, defaultDecimals, null);
    }

    public int formatValueWithLabel(char[] buffer, float value, int defaultDecimals, char[] label) {
        if (label != null) {
            int length = label.length;
            // When the label is longer than the buffer, only its first buffer.length characters
            // are copied.
            if (length > buffer.length) {
                Log.w("ValueFormatterHelper", "Label length is larger than buffer size(64chars), some chars will be skipped!");
                length = buffer.length;
            }
            System.arraycopy(label, 0, buffer, buffer.length - length,
                    length);
            // A label replaces the number entirely, so no prefix or suffix is added on this path.
            return length;
        }
        int len = formatNumber(buffer, value, resolveDecimals(defaultDecimals));
        appendSuffix(buffer);
        appendPrefix(buffer, len);
        // For example, a 64-char buffer with prefix "$", number "12.5" and suffix "%" fills slots
        // 58 to 63 and returns 1 + 4 + 1 = 6.
        return len + getPrefix().length + getSuffix().length;
    }

    public int formatLabel(char[] buffer, float value, char[] label) {
        return formatValueWithLabel(buffer, value, 0, label);
    }

    public char[] getSuffix() {
        return suffix;
    }

    public int resolveDecimals(int paramDecimals) {
        if (fixedDecimals >= 0) {
            return fixedDecimals;
        }
        return paramDecimals;
    }

    public char[] getPrefix() {
        return prefix;
    }

    public void appendPrefix(char[] buffer, int len) {
        if (prefix.length > 0) {
            // The prefix sits just left of the number: buffer.length - len - suffix.length -
            // prefix.length, so it needs the count returned by formatNumber.
            System.arraycopy(prefix, 0, buffer, buffer.length - len
                            - suffix.length - prefix.length,
                    prefix.length);
        }
    }
}
