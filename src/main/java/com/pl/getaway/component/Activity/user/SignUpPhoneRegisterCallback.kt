/*
 * Finishes phone registration after the user record is saved. On success it logs out, opens
 * LoginActivity and finishes the signup screen; if that screen is already closing, it only logs
 * out. On failure it reports the error and dismisses the loading dialog.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import cn.leancloud.AVException
import cn.leancloud.AVUser
import com.avos.avoscloud.LeanCloudUtil
import cn.leancloud.callback.SaveCallback
import com.pl.getaway.db.leancloud.LeanCloudUser
import app.shared.ToastUtil2

class SignUpPhoneRegisterCallback(private val activity: SignUpPhoneActivity) : SaveCallback<LeanCloudUser>() {
    override fun done(e: AVException?) {
        if (e == null) {
            if (activity.isFinishing) {
                AVUser.logOut()
                return
            }
            ToastUtil2.showToast("注册成功，请登录！")
            AVUser.logOut()
            //注册成功之后，进入登录界面，并且不能回退
            val openLogin = Intent(activity, LoginActivity::class.java)
            activity.startActivity(openLogin)
            activity.finish()
        } else {
            LeanCloudUtil.handleLoginError(e)
            // loadingDialog is non-null here because the login click creates it before sending any
            // signup request.
            activity.loadingDialog!!.dismiss()
        }
    }
}
