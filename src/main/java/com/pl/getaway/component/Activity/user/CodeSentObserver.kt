/*
 * Handles the result of the SMS reset-code request: a value shows a code-sent toast, while an
 * error goes to LeanCloudUtil.handleLoginError and then stops the activity's resend countdown so
 * sending is possible again.
 */
package com.pl.getaway.component.Activity.user

import cn.leancloud.types.AVNull
import com.avos.avoscloud.LeanCloudUtil
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import app.shared.ToastUtil2

internal class CodeSentObserver(val activity: ForgetPhonePasswordActivity) :
    Observer<AVNull> {
    override fun onNext(t: AVNull) {
        ToastUtil2.show("已发送验证码，请查收")
    }

    override fun onError(e: Throwable) {
        LeanCloudUtil.handleLoginError(e)
        activity.stopCountdownTimer()
    }

    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }
}
