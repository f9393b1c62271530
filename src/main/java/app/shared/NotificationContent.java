/*
 * Base holder for a notification's title and text, plus a sticky flag that is false by default.
 */
package app.shared;

public abstract class NotificationContent {
    public boolean sticky = false;
    public CharSequence text;
    public CharSequence title;
}
