package app.shared;

/**
 * Whether the user has ticked agreement to the user agreement and privacy policy on the login
 * screen. The choice is stored, so the box shows it again next time.
 */
public class PrivacyAgreement {
    public static final String KEY = "main_tag_login_privacy_agreed";

    public static boolean isAgreed() {
        return PreferenceHelper.getBoolean(KEY, false);
    }

    public static void setAgreed(boolean agreed) {
        PreferenceHelper.putBoolean(KEY, agreed);
    }
}
