package app.shared

import cn.leancloud.AVUser
import de.greenrobot.event.EventBus

/**
 * Logging out of the account.
 */
object AccountUtil {

    /**
     * Ends the LeanCloud session and tells the screens that the account changed. With
     * clearLastLoginUser the stored last-login id goes too, so logging in again counts as an
     * account switch in LoginActivity (a running deal is broken); without it, logging in again as
     * the same user is a plain re-login.
     */
    @JvmStatic
    fun logout(clearLastLoginUser: Boolean) {
        AVUser.logOut()
        AppDatabase.clearSession()
        if (clearLastLoginUser) {
            PreferenceHelper.putString("main_tag_last_login_user_id", "")
        }
        EventBus.getDefault().post(MemberChangedEvent())
    }
}
