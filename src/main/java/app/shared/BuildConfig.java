package app.shared;

/**
 * Build-time switches of the app.
 */
public final class BuildConfig {
    /** WeChat Pay is offered for memberships; without it only the ad-click membership exists. */
    public static final boolean wePayEnabled = true;
}
