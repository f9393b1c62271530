/*
 * Handles the result of the SMS code request. On failure it reports the error, stops the countdown
 * so sending works again, and loads a new captcha; on success it only shows a toast.
 */
package com.pl.getaway.component.Activity.user

import cn.leancloud.AVException
import cn.leancloud.callback.RequestMobileCodeCallback
import com.avos.avoscloud.LeanCloudUtil
import app.shared.ToastUtil2

internal class SignUpPhoneCodeCallback(private val activity: SignUpPhoneActivity) : RequestMobileCodeCallback() {
    override fun done(e: AVException?) {
        if (e != null) {
            LeanCloudUtil.handleLoginError(e)
            activity.stopCountdown()
            activity.loadCaptcha()
        } else {
            ToastUtil2.showToast("已发送验证码，请查收")
        }
    }
}
