/*
 * Receives the result of the email signup. With no exception it shows a success toast, opens
 * LoginActivity and finishes the signup screen. Otherwise the error goes to
 * LeanCloudUtil.handleLoginError and the form stays open.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import cn.leancloud.AVException
import cn.leancloud.callback.SignUpCallback
import com.avos.avoscloud.LeanCloudUtil
import app.shared.ToastUtil2

class SignUpEmailCallback(private val activity:SignUpEmailActivity) : SignUpCallback() {
    override fun done(e: AVException?) {
        if (e == null) {
            ToastUtil2.showToast("注册成功！")
            val openLogin = Intent(activity, LoginActivity::class.java)
            activity.startActivity(openLogin)
            activity.finish()
        } else {
            LeanCloudUtil.handleLoginError(e)
        }
    }

}
