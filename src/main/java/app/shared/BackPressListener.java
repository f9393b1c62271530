package app.shared;

/**
 * Gets the back key first; true means it was handled and the activity does nothing more.
 */
public interface BackPressListener {
    boolean onBackPressed();
}
