/*
 * Computes MD5 digests of strings, byte arrays, files and an installed package's APK file, and
 * renders them as 32-character hex in upper or lower case. Each hashing method creates its own
 * MessageDigest and feeds it the input: UTF-8 bytes for strings, and 1024-byte chunks for files.
 * The 16-byte result then goes to toHexUpper or toHexLower, which share one nibble-lookup scheme.
 * Failure handling differs per method: getFileMd5 returns null, getBytesMd5 returns an empty
 * string, and the string methods return their input unchanged.
 */
package app.shared;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Indexed by a 4-bit value from 0 to 15, so each position holds the hex digit for that value.
     */
    public static final char[] HEX_UPPER = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final char[] HEX_LOWER = new char[]{'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 根据包名获取应用程序的文件Md5值
     */
    public static String getApkMd5(Context context, String pkgName) {
        // Hashes the file at the package's public source path; an unknown package name ends in the
        // catch and returns null.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    pkgName, 0);
            String fileName = ai.publicSourceDir;
            File file = new File(fileName);
            return getFileMd5(file).toLowerCase();
        } catch (PackageManager.NameNotFoundException e1) {
        }
        return null;
    }

    /**
     * 返回文件的MD5值
     */
    public static String getFileMd5(File file) {
        // The file is streamed through this fixed 1024-byte buffer, so memory use does not grow
        // with the file size.
        byte buffer[] = new byte[1024];
        int len;
        String md5s = null;
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(file);
            MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
            // read returns -1 at end of stream, and the loop stops on any count that is not
            // positive.
            while ((len = inStream.read(buffer)) > 0) {
                mMessageDigest.update(buffer, 0, len);
            }
            byte[] bytes = mMessageDigest.digest();
            md5s = toHexUpper(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is released on both the success and the
            // failure path.
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return md5s;
    }

    /**
     * md5加密(指定字符串+大写)
     */
    public static String getStringMd5(String str) {
        // Starts as the input, so if hashing throws, the unhashed string itself is returned; a
        // null input fails in getBytes, lands in the generic catch and returns null.
        String md5s = str;
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(str.getBytes("UTF-8"));
            byte[] bytes = bmd5.digest();
            md5s = toHexUpper(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5s;
    }

    /**
     * md5加密(指定byte数组)
     *
     * @return 大写
     */
    public static String getBytesMd5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] bytes = digest.digest();
            return toHexUpper(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Only a missing MD5 algorithm is caught, and it yields an empty string rather than
            // null.
            return "";
        }
    }

    public static boolean checkFileMd5(File file, String fileMD5) {
        String md5s = getFileMd5(file);
        // Compares ignoring case, so an uppercase digest matches a lowercase expected value; a
        // failed hash, or a null expected value, gives false.
        if (!TextUtils.isEmpty(md5s)) {
            return md5s.equalsIgnoreCase(fileMD5);
        } else {
            return false;
        }
    }

    /**
     * 获取字符串的Md5
     * <p>
     * 32位Md5，小写
     */
    public static String getStringMd5Lower(String str) {
        // Null or empty input returns "" without hashing, so the result here is never the digest
        // of an empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        String md5s = str;
        try {
            MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
            mMessageDigest.update(str.getBytes("UTF-8"));
            byte[] bytes = mMessageDigest.digest();
            md5s = toHexLower(bytes);
        } catch (Exception e) {
        }
        return md5s;
    }

    public static String toHexUpper(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            // Masking before shifting keeps the index in the range 0 to 15 for negative bytes; for
            // example, 0xAB gives (0xA0 >> 4) = 10, 'A', then 0x0B = 11, 'B', so the output is
            // "AB".
            ret.append(HEX_UPPER[(b & 0xF0) >> 4]);
            ret.append(HEX_UPPER[b & 0x0F]);
        }
        return ret.toString();
    }

    /**
     * 返回文件的MD5值
     * <p>
     * 32位Md5，小写
     *
     * @param filePath 文件
     */
    public static String getFileMd5Lower(String filePath) {
        // Returns "" for an empty path, null when getFileMd5 fails, and otherwise the uppercase
        // digest lowercased.
        String resultMd5 = "";
        if (TextUtils.isEmpty(filePath)) {
            return resultMd5;
        }
        File file = new File(filePath);
        resultMd5 = getFileMd5(file);
        if (!TextUtils.isEmpty(resultMd5)) {
            resultMd5 = resultMd5.toLowerCase();
        }
        return resultMd5;
    }

    /**
     * Same nibble split as toHexUpper, reading the lowercase table instead.
     */
    public static String toHexLower(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte b : bytes) {
            ret.append(HEX_LOWER[(b & 0xF0) >> 4]);
            ret.append(HEX_LOWER[b & 0x0F]);
        }
        return ret.toString();
    }
}
