package app.shared;

/**
 * The toast calls written as ToastHelper; they go to ToastUtil2.
 */
public class ToastHelper {

    public static void show(CharSequence text) {
        ToastUtil2.show(text);
    }
}
