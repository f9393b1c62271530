package app.shared;

import com.pl.getaway.util.DialogUtil;

/**
 * The default answers of DialogUtil.DialogCallback, for callbacks that do not change them.
 */
public class DialogDefaults {

    /**
     * The dialog closes after its positive action.
     */
    public static boolean keepOnRotate(DialogUtil.DialogCallback callback) {
        return true;
    }

    public static boolean shouldShowTitle(DialogUtil.DialogCallback callback) {
        return true;
    }

    public static boolean shouldDismissOnBack(DialogUtil.DialogCallback callback) {
        return true;
    }
}
