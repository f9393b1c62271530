package app.shared;

/**
 * Tencent GDT ad SDK settings. The app id is a placeholder, like the other ad ids in the string
 * resources.
 */
public class GdtConfig {
    public static final String APP_ID = "0";
}
