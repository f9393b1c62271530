/*
 * Builds the text and buttons of a callback dialog that warns the cloud login has lapsed. It tells
 * the user to log out, log back in and then overwrite the cloud settings with local ones. Its
 * positive button logs out, opens the login screen and closes the activity that hosts the dialog.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.util.DialogUtil
import app.shared.PreferenceHelper
import app.shared.ToastUtil2
import app.shared.AccountUtil

class LoginExpiredDialog(val activity: BaseActivity):DialogUtil.DefaultDialogCallback() {
    override fun getTitle(): String = "登录状态异常"

    /**
     * The deposit note is added only when the "both_tag_make_deal_enable" preference is true. The
     * preference is read each time the message is built.
     */
    override fun getMessage(): String =
        "您的登录状态失效了，数据无法保存到云端，为了防止数据丢失，请按以下步骤操作：\n\n" +
                "1.退出登录\n" +
                "2.重新登录\n" +
                "3.在同步选项中选【用本地设置覆盖云端设置】（重要！！！）\n" +
                "4.开始同步" + if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) "\n\n注意：在【本对话框】退出登录后重新登录同一账号，【不会】导致抵扣戒机保证金" else ""

    override fun getPositiveText(): String = "立即退出登录"
    override fun getNegativeText(): String = "暂不退出"


    override fun onPositiveClick() {
        AccountUtil.logout(false)
        ToastUtil2.show("请重新登录")
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
        // The hosting activity is finished, so pressing back on the login screen does not return
        // to it.
        activity.finish()
        super.onPositiveClick()
    }
}
