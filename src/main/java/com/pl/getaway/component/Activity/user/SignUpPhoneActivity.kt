/*
 * Registers an account by phone number in three server round trips. An image captcha is fetched
 * when the screen opens and checked to get a token, that token goes with the request for an SMS
 * code, and the SMS code plus a password then signs the user up. captchaDigest links loadCaptcha
 * to the captcha check, so typed codes are checked against the last image that loaded
 * successfully. A Timer runs a countdown on the send button while it is disabled, and
 * stopCountdown ends it either from the timer or from SignUpPhoneCodeCallback on failure. After
 * signup the user gets a password and a generated username, and is saved through
 * SignUpPhoneRegisterCallback.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.shared.DensityUtil
import app.shared.LoadingDialog
import app.shared.StatusBarUtil
import app.shared.ToastUtil2
import cn.leancloud.AVException
import cn.leancloud.AVUser
import cn.leancloud.callback.AVCallback
import cn.leancloud.callback.SignUpCallback
import cn.leancloud.sms.AVCaptchaDigest
import cn.leancloud.sms.AVCaptchaOption
import cn.leancloud.sms.AVSMSOption
import com.avos.avoscloud.LeanCloudUtil
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.PermissionActivity
import com.pl.getaway.databinding.ActivitySignUpPhoneBinding
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DeviceUtil
import com.squareup.picasso.Picasso
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

class SignUpPhoneActivity : BaseActivity() {
    /**
     * Created on the first signup attempt and reused after that. SignUpPhoneRegisterCallback
     * dismisses it with !!, which relies on it being set before any signup request is sent.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * Kept so startCountdown can cancel a countdown that is already running and stopCountdown can
     * end it.
     */
    var timer: Timer? = null
    /**
     * Null until the first captcha arrives. Each successful loadCaptcha replaces it, and it is
     * passed to verifyCaptcha.
     */
    var captchaDigest: AVCaptchaDigest? = null
    lateinit var binding: ActivitySignUpPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )

        // 使用 ViewBinding 初始化布局
        binding = ActivitySignUpPhoneBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // 获取Toolbar对象并自定义
        setSupportActionBar(binding.toolbar)

        // 设置标题属性
        supportActionBar?.setTitle(R.string.sign_up_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // 绑定回车键点击事件
        binding.verifyCode.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.login.performClick()
                return@OnEditorActionListener true
            }
            true
        })
        binding.jumpToLogin.setOnClickListener {
            val openLogin = Intent(this, LoginActivity::class.java)
            startActivity(openLogin)
            finish()
        }

        binding.signInEmail.setOnClickListener {
            val openSignUpEmail = Intent(this, SignUpEmailActivity::class.java)
            startActivity(openSignUpEmail)
            finish()
        }
        // The captcha image view also works as its refresh button: tapping it fetches a new image
        // and replaces captchaDigest.
        binding.sendImageVerifyCode.setOnClickListener {
            loadCaptcha()
        }
        // The first captcha is requested as soon as the screen opens, so the image is ready before
        // an SMS code is asked for.
        loadCaptcha()
        binding.sendVerifyCode.setOnClickListener {

            //获取手机号码及检验
            val mobile = binding.phone.text.toString().trim()
            // Matches eleven digits: 1, then a digit from 3 to 9, then eight more. For example,
            // 13012345678 passes, while 12012345678 or any ten-digit number fails.
            val matcher =
                Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")
            if (!matcher.matches(mobile)) {
                ToastUtil2.showToast("请输入正确的手机号！")
                return@setOnClickListener
            }
            //获取图形验证码及检验
            val imageVerifyCode = binding.imageVerifyCode.text.toString().trim()
            if (TextUtils.isEmpty(imageVerifyCode)) {
                ToastUtil2.showToast("请输入图形验证码！")
                return@setOnClickListener
            }
            // The server check turns the typed characters into a token s. An exception or an empty
            // token both count as a wrong code and leave the send button as it is.
            LeanCloudHelper.verifyCaptcha(imageVerifyCode, captchaDigest, object : AVCallback<String>() {
                override fun internalDone0(s: String?, e: AVException?) {
                    if (e != null || TextUtils.isEmpty(s)) {
                        ToastUtil2.showToast("请输入正确的图形验证码！${e?.message}")
                        return
                    }
                    ToastUtil2.showToast("已发送请求")
                    // Disabling the button before the SMS request blocks a second send while the
                    // countdown runs. SignUpPhoneCodeCallback enables it again early if sending
                    // fails.
                    binding.sendVerifyCode.isEnabled = false
                    startCountdown()

                    // 设置字体颜色
                    binding.sendVerifyCode.setTextColor(resources.getColor(R.color.secondary_text))

                    //获取验证码
                    val option = AVSMSOption()
                    // The request carries the template name, the signature string resource and the
                    // token returned by the captcha step.
                    option.setTemplateName("createUser")
                    //获取签名
                    option.setSignatureName(getString(R.string.sms_login_signature_name))
                    //上一步验证成功后返回的 validate_token。

                    option.setCaptchaValidateToken(s)
                    // The result goes to SignUpPhoneCodeCallback, which on failure stops the
                    // countdown and loads a new captcha.
                    LeanCloudHelper.requestSmsCode(
                        binding.phone.text.toString(),
                        option,
                        SignUpPhoneCodeCallback(this@SignUpPhoneActivity)
                    )

                }

            })

        }
        binding.login.setOnClickListener {
            // 隐藏键盘
            DensityUtil.hideKeyboard(binding.verifyCode)

            // 获取输入框信息并检验
            val mobile = binding.phone.text.toString().trim()
            // password holds the field's own Editable, so password.toString() in the callback
            // reads the field as it is when the response arrives.
            val password = binding.password.text!!
            val verifyCode = binding.verifyCode.text

            val matcher =
                Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")

            if (!matcher.matches(mobile)) {
                ToastUtil2.showToast("请输入正确的手机号！")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(password?.trim())) {
                ToastUtil2.showToast("密码不能为空！")
                return@setOnClickListener
            }

            if (password.length < 6) {
                ToastUtil2.showToast("密码长度不少于6位！")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(verifyCode?.trim())) {
                ToastUtil2.showToast("请输入短信验证码！")
                return@setOnClickListener
            }
            // One dialog per activity is shown for each attempt. It is dismissed only on errors,
            // here or in SignUpPhoneRegisterCallback, because success leaves the screen.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this)
            }
            loadingDialog!!.show()
            // 注册
            LeanCloudUser.signUpOrLoginByMobile(binding.phone.text.toString().trim(), binding.password.text.toString().trim(), verifyCode.toString().trim(), object : SignUpCallback() {
                override fun done(e: AVException?) {
                    if (e == null) {
                        //手机号验证码登录
                        if (isFinishing) {
                            AVUser.logOut()
                            return
                        }
                        // The user object is read from LeanCloudUser.getCurrentLoginUser() and
                        // then edited and saved below.
                        val user: LeanCloudUser = LeanCloudUser.getCurrentLoginUser()
                        user.setPassword(password.toString())
                        // The username is the phone number followed by a random UUID string, for
                        // example 13012345678 plus 36 UUID characters, so it never equals the bare
                        // number.
                        val uuid = UUID.randomUUID()
                        user.setUsername(user.mobilePhoneNumber + uuid)
                        LeanCloudHelper.saveObjectWithCallback(user, SignUpPhoneRegisterCallback(this@SignUpPhoneActivity))
                    } else {
                        LeanCloudUtil.handleLoginError(e)
                        loadingDialog!!.dismiss()
                    }
                }
            })
        }
        requestPhoneNumberPermission()
    }

    /**
     * Asks for READ_PHONE_STATE and, if it is granted, fills the phone field from DeviceUtil. If
     * it is denied, the field is left for the user to type.
     */
    fun requestPhoneNumberPermission() {
        requestPermission(object: PermissionActivity.PermissionListener {
            override fun onGranted() {
                binding.phone.setText(DeviceUtil.getPhoneNumber(this@SignUpPhoneActivity))
            }

            override fun onDenied() {

            }
        }, R.string.ask_again, android.Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Requests an 85 by 30 captcha. On success it replaces captchaDigest and loads the image URL
     * into the clickable view with Picasso, sized to fit the view. On failure any earlier digest
     * stays in place and the toast asks for another tap.
     */
    fun loadCaptcha() {
        val avCaptchaOption = AVCaptchaOption()
        //验证码宽度
        avCaptchaOption.setWidth(85)
        //验证码高度
        avCaptchaOption.setHeight(30)
        LeanCloudHelper.requestCaptcha(avCaptchaOption, object : AVCallback<AVCaptchaDigest>() {
            override fun internalDone0(avCaptchaDigest: AVCaptchaDigest?, e: AVException?) {
                if (e == null && avCaptchaDigest != null) {
                    captchaDigest = avCaptchaDigest
                    Picasso.get().load(avCaptchaDigest.captchaUrl).fit().into(binding.sendImageVerifyCode)
                } else {
                    ToastUtil2.showToast("获取图形验证码出错了，点击重试${e}")
                }

            }

        })

    }
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Cancels any earlier timer so only one countdown runs. The task fires at once and then every
     * 1000 ms on the timer thread, and posts each update to the button so the view changes on the
     * UI thread. Because count starts at 1, the first tick shows 59. The tick with count 59 shows
     * 1, then ++count reaches 60 and stopCountdown runs: 59 updates over about 58 seconds.
     */
    fun startCountdown() {
        timer?.cancel()
        timer = Timer("SignUpPhoneActivity")
        timer!!.schedule(object : TimerTask() {
            var count = 1

            override fun run() {
                binding.sendVerifyCode.post {
                    binding.sendVerifyCode.text = "${(60 - count)}秒后可再次发送"
                    // 设置字体颜色
                    binding.sendVerifyCode.setTextColor(getResources().getColor(R.color.new_ui_setting_text_light_grey))
                    if (++count >= 60) {
                        stopCountdown()
                    }
                }
            }

        }, 0, 1000)


    }

    /**
     * Cancels the timer, then re-enables the button and restores its label and accent color. It is
     * reached from the last countdown tick and from SignUpPhoneCodeCallback when sending fails.
     */
    fun stopCountdown() {
        timer?.cancel()

        binding.sendVerifyCode.isEnabled = true
        binding.sendVerifyCode.setText(R.string.send_verify_code)
        binding.sendVerifyCode.setTextColor(resources.getColor(R.color.new_ui_accent_color))

    }
}
