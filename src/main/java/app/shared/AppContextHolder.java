/*
 * Holds one application-wide Context in a static field so any code can reach it.
 */
package app.shared;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
}
