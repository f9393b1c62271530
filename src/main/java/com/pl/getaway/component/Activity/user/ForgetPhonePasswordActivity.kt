/*
 * Resets a password by phone in two stages. A server captcha image is fetched on open and on each
 * tap, and its digest is kept in captchaDigest. Sending an SMS code first verifies the typed
 * captcha against that digest, then uses the returned token to request the reset SMS while a
 * countdown keeps the send button disabled. The reset button then submits the SMS code, new
 * password and phone behind a loading dialog, and on success moves to LoginActivity.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.leancloud.AVException
import cn.leancloud.AVUser
import cn.leancloud.callback.AVCallback
import cn.leancloud.sms.AVCaptchaDigest
import cn.leancloud.sms.AVCaptchaOption
import cn.leancloud.types.AVNull
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.databinding.ActivityForgetPhonePasswordBinding
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.RxUtils
import com.squareup.picasso.Picasso
import io.reactivex.disposables.Disposable
import app.shared.LoadingDialog
import io.reactivex.Observer
import app.shared.StatusBarUtil
import app.shared.ToastUtil2
import java.util.Timer
import java.util.TimerTask

class ForgetPhonePasswordActivity : BaseActivity() {
    lateinit var binding: ActivityForgetPhonePasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )
        binding = ActivityForgetPhonePasswordBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setSupportActionBar(binding.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(R.string.forget_phone_password_title)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // The captcha image itself acts as the refresh control; the direct call below loads the
        // first image when the screen opens.
        binding.sendImageVerifyCode.setOnClickListener({ v: View? -> requestCaptcha() })
        requestCaptcha()
        binding.jumpToLogin.setOnClickListener({ v: View? ->
            startActivity(
                Intent(
                    this@ForgetPhonePasswordActivity,
                    LoginActivity::class.java
                )
            )
            finish()
        })
        binding.useEmail.setOnClickListener({ v: View? ->
            startActivity(
                Intent(
                    this@ForgetPhonePasswordActivity,
                    ForgetEmailPasswordActivity::class.java
                )
            )
            finish()
        })
        binding.sendVerifyCode.setOnClickListener({ v: View? ->
            val phoneNumber = binding.phone.getText()
                .toString().trim()
            // Accepts, after trimming, exactly 11 digits that start with 1 and have a second digit
            // from 3 to 9. For example, '13812345678' passes and '12812345678' fails on its second
            // digit.
            if (!Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$").matches(
                    phoneNumber
                )
            ) {
                ToastUtil2.show("请输入正确的手机号！")
                return@setOnClickListener
            }
            val imgVerify = binding.imageVerifyCode.getText().toString().trim()
            if (TextUtils.isEmpty(imgVerify)) {
                ToastUtil2.show("请输入图形验证码！")
                return@setOnClickListener
            }
            // The captcha must pass before any SMS is requested. captchaDigest holds the latest
            // requestCaptcha result, so refreshing the image replaces what the typed text is
            // checked against.
            LeanCloudHelper.verifyCaptcha(
                imgVerify,
                captchaDigest,
                object : AVCallback<String>() {
                    override fun internalDone0(s: String?, e: AVException?) {
                        // Both no error and a non-empty result are required, because the result
                        // string is the token passed on to the reset SMS request below.
                        if (e == null && !TextUtils.isEmpty(s)) {
                            ToastUtil2.show("已发送请求")
                            // The button is disabled and the countdown started before the SMS
                            // request is made, so it cannot be tapped again while the request is
                            // pending; CodeSentObserver undoes this on error.
                            binding.sendVerifyCode.setEnabled(false)
                            startCountdownTimer()
                            binding.sendVerifyCode.setTextColor(
                                resources.getColor(R.color.secondary_text)
                            )
                            AVUser.requestPasswordResetBySmsCodeInBackground(
                                binding.phone.getText().toString(),
                                s
                            ).subscribe(
                                RxUtils.createFromSubscriber(
                                    CodeSentObserver(
                                        this@ForgetPhonePasswordActivity
                                    )
                                )
                            )
                        } else {
                            ToastUtil2.show("请输入正确的图形验证码！${e?.message}")
                        }
                    }
                })
        })
        // Returning true consumes every editor action; IME_ACTION_GO on the SMS code field acts as
        // a tap on the reset button.
        binding.verifyCode.setOnEditorActionListener({ v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_GO) binding.forgetPassword.performClick()
            true
        })
        binding.forgetPassword.setOnClickListener({ v: View? ->
            val phone: CharSequence? = binding.phone.getText()
            val pwd: CharSequence? = binding.password.getText()
            val cd: CharSequence? = binding.verifyCode.getText()
            // Checks run in the order password empty, password length, then SMS code, and stop at
            // the first failure with its own toast. The phone number is not checked again here.
            if (TextUtils.isEmpty(if ((pwd != null)) pwd.trim() else "")) {
                ToastUtil2.show("密码不能为空！")
                return@setOnClickListener
            } else if (pwd!!.length < 6) {
                ToastUtil2.show("密码长度不少于6位！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(if ((cd != null)) cd.trim() else "")) {
                ToastUtil2.show("请输入短信验证码！")
                return@setOnClickListener
            }
            // One dialog is created lazily and reused across attempts. It is shown before the
            // request and dismissed only in onError, while success leaves the screen.
            if (loadingDialog == null) loadingDialog = LoadingDialog(this)
            loadingDialog!!.show()
            LeanCloudUser.resetPasswordBySmsCode(
                cd.toString().trim(),
                pwd.toString().trim(),
                phone.toString().trim()
            ).subscribe(
                RxUtils.createFromSubscriber(
                    object : Observer<AVNull> {
                        override fun onNext(avNull: AVNull) {
                            ToastUtil2.show("密码修改成功，请重新登录")
                            val i = Intent(
                                this@ForgetPhonePasswordActivity,
                                LoginActivity::class.java
                            )
                            startActivity(i)
                            finish()
                        }

                        override fun onError(e: Throwable) {
                            ToastUtil2.show(e.message)
                            loadingDialog!!.dismiss()
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
            )
        })
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    var loadingDialog: LoadingDialog? = null
    /**
     * Stays null until the first captcha request succeeds; each success replaces it with the
     * digest of the image now on screen.
     */
    var captchaDigest: AVCaptchaDigest? = null
    private fun requestCaptcha() {
        val options = AVCaptchaOption()
        // The captcha is requested at 85 by 30, and fit() then scales the loaded image to the
        // view's size.
        options.setWidth(85)
        options.setHeight(30)
        LeanCloudHelper.requestCaptcha(
            options,
            object : AVCallback<AVCaptchaDigest?>() {
                override fun internalDone0(digest: AVCaptchaDigest?, e: AVException?) {
                    if (e == null && digest != null) {
                        captchaDigest = digest
                        val p = Picasso.get().load(digest.getCaptchaUrl()).fit()
                        p.into(binding.sendImageVerifyCode)
                    } else {
                        ToastUtil2.show("获取图形验证码出错了，点击重试$e")
                    }
                }
            })
    }

    /**
     * Only one timer runs at a time: startCountdownTimer cancels any existing timer before
     * replacing it, and stopCountdownTimer cancels it.
     */
    var timer: Timer? = null
    // Ticks once per second and re-enables the send button after 60 seconds
    private fun startCountdownTimer() {
        timer?.cancel()
        timer = Timer("ForgetPhonePasswordActivity")
        // The first tick runs at once with count 1 and shows 59. Each later tick, one second
        // apart, lowers the number, and the tick that shows 1 raises count to 60 and stops the
        // timer.
        timer!!.schedule(object : TimerTask() {
            var count = 1
            override fun run() {
                // TimerTask runs on the Timer's own thread, so the text update and the count
                // change are posted to the UI thread, which also runs them one at a time.
                binding.sendVerifyCode.post({
                    binding.sendVerifyCode.setText((60 - count).toString() + "秒后可再次发送")
                    count++
                    if (count >= 60) stopCountdownTimer()
                })
            }
        }, 0, 1 * 1000L)
    }

    /**
     * Also called from CodeSentObserver when the SMS request fails. It restores the button's
     * enabled state, default label and accent colour whether or not a timer was running.
     */
    fun stopCountdownTimer() {
        timer?.cancel()
        binding.sendVerifyCode.setEnabled(true)
        binding.sendVerifyCode.setText(R.string.send_verify_code)
        binding.sendVerifyCode.setTextColor(resources.getColor(R.color.new_ui_accent_color))
    }
}
