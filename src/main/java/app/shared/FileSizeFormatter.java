/*
 * Turns a byte count into short text: up to 1024 bytes as B, up to 10 KB as whole KB (5000 gives
 * 4KB), otherwise megabytes with two decimals, switching to G above 900 MB; 2,000,000,000 bytes is
 * 1907.35 MB, so it prints 1.86G. Decimals follow the default locale.
 */
package app.shared;

import android.annotation.SuppressLint;

public class FileSizeFormatter {
    @SuppressLint("DefaultLocale")
    public static String format(long size) {
        if (size <= 1024) {
            return size + "B";
        }
        if (size <= 10 * 1024) {
            // bigger than 1Kb
            return size / 1024 + "KB";
        }
        float fsize = size * 1.0f / (1024 * 1024);
        String unit = "M";
        if (fsize > 900) {
            unit = "G";
            fsize /= 1024;
        }
        String str = "";
        if (fsize < 1) {
            str = String.format("%.2f", fsize);
        } else if (fsize < 10) {
            str = String.format("%.2f", fsize);
        } else if (fsize < 100) {
            str = String.format("%.2f", fsize);
        } else {
            str = String.format("%.2f", fsize);
        }
        str += unit;
        return str;
    }
}
