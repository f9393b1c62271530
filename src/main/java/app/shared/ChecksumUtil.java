/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters; every other
 * method just returns md5's result.
 */
package app.shared;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求校验用的摘要：MD5，小写十六进制。
 */
public class ChecksumUtil {

    public static String md5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Null input is hashed as the empty string, so null never throws here.
            byte[] bytes = digest.digest((input == null ? "" : input).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The & 0xf masks drop the sign of the Java byte: byte 0xA5 is -91, -91 >> 4 is
                // -6, which masks to 10 and gives 'a', then 5 gives "a5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String input) {
        return md5(input);
    }

    public static String sign(String input) {
        return md5(input);
    }

    public static String getChecksum(String input) {
        return md5(input);
    }

    public static String checksum(String input) {
        return md5(input);
    }

    public static String compute(String input) {
        return md5(input);
    }

    public static String digest(String input) {
        return md5(input);
    }
}
