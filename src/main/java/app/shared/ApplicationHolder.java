package app.shared;

import android.app.Application;

/**
 * The running Application, set by GetAwayApplication in attachBaseContext. The shared helpers that
 * need a context (preferences, toasts, system services) read it from here.
 */
public class ApplicationHolder {
    public static Application application;
}
