/*
 * Writes plain text to the system clipboard and reads text from it, treating a missing clipboard
 * service, null text or an empty clip as empty; the other methods are aliases.
 */
package app.shared;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板的读写。
 */
public class ClipboardUtil {

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is silently dropped.
        if (clipboard == null) {
            return;
        }
        // Null text is stored as the empty string, under the clip label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    public static void copy(Context context, CharSequence text) {
        copyText(context, text);
    }

    /**
     * The text of the first clipboard item, or "" when there is none.
     */
    public static String readText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns non-text items, such as a URI or an intent, into text, so any
        // first item yields a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static String getText(Context context) {
        return readText(context);
    }

    public static String getClipText(Context context) {
        return readText(context);
    }
}
