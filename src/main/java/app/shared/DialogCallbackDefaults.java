package app.shared;

/**
 * The default answer of a confirm callback: the dialog closes after confirming.
 */
public class DialogCallbackDefaults {

    public static boolean confirm(Object callback) {
        return true;
    }
}
