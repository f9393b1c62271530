package app.shared;

/**
 * Names the logged-in user to the analytics, so later events count for that account.
 */
public class UserIdentity {

    public static void setUserId(String userId) {
        EventTracker.onSignIn(userId);
    }
}
