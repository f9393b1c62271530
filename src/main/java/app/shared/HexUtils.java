/*
 * Converts between byte arrays and hexadecimal text. Decoding accepts upper- or lowercase digits.
 * Encoding always produces uppercase, two characters per byte.
 */
package app.shared;

public class HexUtils {
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static byte[] decodeHex(char[] chars) {
        // Odd lengths are rejected before anything is allocated, because each byte needs exactly
        // two digits.
        if ((chars.length & 0x1) != 0)
            throw new IllegalArgumentException("Odd number of characters.");

        byte[] bytes = new byte[chars.length >> 1];
        int i = 0;
        int k;
        // Within each pass, j is reused to hold the low digit; the update then moves it past the
        // second character.
        for (int j = 0; j < chars.length; j = k + 1) {
            int m = Character.digit(chars[j], 16);
            if (m == -1)
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + j);
            k = j + 1;
            j = Character.digit(chars[k], 16);
            if (j == -1)
                throw new IllegalArgumentException("Illegal hexadecimal character at index " + k);
            // For "A3", m is 10 and j is 3, giving 0xA3, which is stored as the signed byte -93.
            bytes[i] = (byte) ((m << 4 | j) & 0xFF);
            i++;
        }
        return bytes;
    }

    public static byte[] decodeHexString(String hex) {
        return decodeHex(hex.toCharArray());
    }

    public static String encodeHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder(2 * bytes.length);
        int i = bytes.length;
        for (int j = 0; j < i; j++) {
            // The byte is sign-extended, and the masks keep only the nibbles; for byte -1, both
            // indexes are 15, giving "FF".
            int k = bytes[j];
            char[] digits = hexDigits;
            stringBuilder.append(digits[k >> 4 & 0xF]);
            stringBuilder.append(digits[k & 0xF]);
        }
        return stringBuilder.toString();
    }
}
