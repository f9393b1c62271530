package app.shared;

/**
 * A tip shown as a long toast, through ToastUtil2, so there is time to read the hint.
 */
public class TipToast {

    public static void show(CharSequence text) {
        ToastUtil2.showLong(text);
    }
}
