package app.shared;

import android.app.Application;

/**
 * Gives the shared holders the application once it is set up.
 */
public class AppHolder {

    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder get() {
        return INSTANCE;
    }

    public void attach(Application application) {
        ApplicationHolder.application = application;
        ContextHolder.setContext(application);
        AppContextHolder.appContext = application;
    }
}
