/*
 * Lets the logged-in user bind or change the mobile number on their LeanCloud account, using an
 * image captcha followed by an SMS code. onCreate sets up the view binding and click handlers,
 * loads the first captcha, and asks for READ_PHONE_STATE so the phone field can be filled in.
 * Sending a code first checks the typed captcha against captchaDigest. The token that comes back
 * then requests either a verification SMS for the current number or a template SMS for a new
 * number, and the choice is recorded in isUpdatingPhone. Confirming reads isUpdatingPhone to pick
 * its verify path, so sending should happen before confirming. phoneNumber and phoneNumberChanged
 * together let onDestroy put back a number that was saved but never confirmed.
 */
package com.pl.getaway.component.Activity.user

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import cn.leancloud.AVException
import cn.leancloud.AVObject
import cn.leancloud.AVUser
import cn.leancloud.callback.AVCallback
import cn.leancloud.callback.GetCallback
import cn.leancloud.sms.AVCaptchaDigest
import cn.leancloud.sms.AVCaptchaOption
import cn.leancloud.sms.AVSMS
import cn.leancloud.sms.AVSMSOption
import cn.leancloud.types.AVNull

import com.avos.avoscloud.LeanCloudUtil
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.PermissionActivity
import com.pl.getaway.databinding.ActivitySetPhoneBinding
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DeviceUtil
import com.pl.getaway.util.RxUtils
import com.squareup.picasso.Picasso

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import app.shared.LoadingDialog
import cn.leancloud.callback.SaveCallback
import app.shared.StatusBarUtil
import app.shared.ToastUtil2

import java.util.Timer
import java.util.TimerTask

class SetPhoneActivity : BaseActivity() {
    /**
     * Read once, when the activity is constructed. It holds the account's confirmed number, which
     * onDestroy restores and a successful bind replaces.
     */
    var phoneNumber: String? = LeanCloudUser.getCurrentLoginUser().mobilePhoneNumber
    /**
     * Starts false and becomes true only when a code is sent to a number different from
     * phoneNumber. onVerifyClick reads it to choose between the two verify paths, so confirming
     * without sending takes the false path.
     */
    var isUpdatingPhone: Boolean? = false
    /**
     * Only one countdown runs at a time, because startCountdown cancels any previous timer before
     * it creates a new one.
     */
    private var countdownTimer: Timer? = null
    /**
     * Stays null until requestCaptcha succeeds. Each refresh replaces it, so text typed for an
     * older image no longer matches.
     */
    var captchaDigest: AVCaptchaDigest? = null
    var binding: ActivitySetPhoneBinding? = null
    /**
     * True while the account holds a number that was saved before its SMS code was confirmed.
     * onDestroy reads it to decide whether to write phoneNumber back.
     */
    var phoneNumberChanged = false
    /**
     * Created on the first confirm and reused by later attempts.
     */
    var loadingDialog: LoadingDialog? = null
    private fun onCaptchaRefreshClick(activity: SetPhoneActivity, view: View) {
        requestCaptcha()
    }

    private fun onSendCodeClick(activity: SetPhoneActivity, view: View) {
        val binding = binding!!
        val tel = binding.phone.text.toString().trim()
        // Matches exactly 11 digits: a 1, then 3–9, then nine more digits. For example,
        // 13812345678 passes, 12812345678 fails on its second digit, and 1381234567 fails because
        // it has only ten digits.
        val regex = Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")
        if (!regex.matches(tel)) {
            ToastUtil2.show("请输入正确的手机号！")
            return
        }
        val binding1 = binding!!
        val imageVerifyCode = binding1.imageVerifyCode.text.toString().trim()
        if (TextUtils.isEmpty(imageVerifyCode)) {
            ToastUtil2.show("请输入图形验证码！")
            return
        }
        // The same number is rejected only if it is already verified. The same number without
        // verification goes on to receive a verification SMS.
        if (TextUtils.equals(phoneNumber, tel) && LeanCloudUser.getCurrentLoginUser()
                .isMobilePhoneVerified
        ) {
            ToastUtil2.show("请输入新手机号！")
            return
        }
        // The captcha is checked on the server, and the validateToken it returns must go with the
        // SMS request that follows.
        LeanCloudHelper.verifyCaptcha(
            imageVerifyCode,
            captchaDigest,
            object : AVCallback<String>() {
                override fun internalDone0(validateToken: String?, e: AVException?) {
                    if (e != null || TextUtils.isEmpty(validateToken)) {
                        ToastUtil2.show("请输入正确的图形验证码！" + e?.message)
                        return
                    }
                    //!!! 获取短信验证码
                    if (TextUtils.equals(phoneNumber, tel)) {
                        isUpdatingPhone = false
                        AVUser.requestMobilePhoneVerifyInBackground(tel, validateToken).subscribe(object : Observer<AVNull>{
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(t: AVNull) {
                                ToastUtil2.show("已发送验证码，请查收")
                                val currentLoginUser = LeanCloudUser.getCurrentLoginUser()
                                // The number is written to the user and saved before any code is
                                // confirmed. The flag below makes onDestroy undo this if the bind
                                // never completes.
                                currentLoginUser.setMobilePhoneNumber(tel)
                                //通知退出时恢复原手机号
                                phoneNumberChanged = true
                                LeanCloudHelper.saveObjectWithCallback(
                                    currentLoginUser,
                                    object : SaveCallback<LeanCloudUser>() {
                                        override fun done(e: AVException?) {
                                            if (e != null) {
                                                LeanCloudUtil.handleLoginError(e)
                                                // A failed save frees the send button so the user
                                                // can try again straight away instead of waiting for
                                                // the countdown.
                                                resetSendButton()
                                            }
                                        }
                                    })
                            }

                            override fun onError(e: Throwable) {
                                LeanCloudUtil.handleLoginError(e)
                                resetSendButton()
                            }

                            override fun onComplete() {

                            }

                        })
                    } else {
                        // New number: a plain SMS code is requested with the named template and
                        // signature. The account is not changed until onVerifyClick succeeds.
                        isUpdatingPhone = true
                        val smsOption = AVSMSOption()
                        smsOption.setTemplateName("createUser") //自定义模版名称
                        smsOption.setSignatureName(getString(R.string.sms_login_signature_name)) //签名名称
                        smsOption.setCaptchaValidateToken(validateToken)
                        AVSMS.requestSMSCodeInBackground(
                            tel,
                            smsOption
                        )
                            .subscribe(RxUtils.createFromSubscriber(object : Observer<AVNull>{
                                override fun onNext(t: AVNull) {
                                    ToastUtil2.show("已发送验证码，请查收")
                                }

                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onError(e: Throwable) {
                                    LeanCloudUtil.handleLoginError(e)
                                    resetSendButton()
                                }

                                override fun onComplete() {
                                }

                            }))
                    }
                    // These steps run as soon as the captcha is accepted, without waiting for the
                    // SMS result. Errors from either request re-enable the button through
                    // resetSendButton.
                    ToastUtil2.show("已发送请求")
                    val binding = binding!!
                    binding.sendVerifyCode.setTextColor(resources.getColor(R.color.secondary_text))
                    val binding1 = binding!!
                    binding1.sendVerifyCode.isEnabled = false
                    startCountdown()
                }
            })
    }

    private fun onPhoneEditorAction(
        activity: SetPhoneActivity,
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // The IME "go" action on the code field acts like pressing confirm. Every action returns
        // true, so other editor actions are consumed as well.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            val binding = binding!!
            binding.confirm.performClick()
            return true
        }
        return true
    }

    /**
     * Checks that the phone is non-empty and well-formed and that an SMS code was entered. It then
     * shows the loading dialog and verifies the code along the path isUpdatingPhone selects.
     */
    private fun onVerifyClick(activity: SetPhoneActivity, view: View) {
        val binding = binding!!
        val tel = binding.phone.text.toString().trim()
        val binding1 = binding!!
        val sms = binding1.verifyCode.text
        if (TextUtils.isEmpty(tel)) {
            ToastUtil2.show("请输入正确的手机号！")
            return
        }
        val regex = Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")
        if (!regex.matches(tel)) {
            ToastUtil2.show("请输入正确的手机号！")
            return
        }
        if (TextUtils.isEmpty(sms)) {
            ToastUtil2.show("请输入短信验证码！")
            return
        }
        val currentLoginUser: AVUser = LeanCloudUser.getCurrentLoginUser()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity)
        }
        // From here on the dialog is dismissed only inside the fetch callbacks below.
        loadingDialog!!.show()
        (if (isUpdatingPhone!!) {
            //!!! 修改账户手机号
            AVSMS.verifySMSCodeInBackground(
                sms.toString().trim(),
                tel
            )
            .subscribe(RxUtils.createFromSubscriber(object : Observer<AVNull>{
                // With the code accepted for the new number, the number is stored on the user and
                // saved. The callback then re-fetches the user so phoneNumber is read back from
                // the server before the activity finishes with RESULT_OK.
                override fun onNext(t: AVNull) {
                    val currentLoginUser = LeanCloudUser.getCurrentLoginUser()
                    currentLoginUser.setMobilePhoneNumber(tel)
                    phoneNumber = tel
                    // Cleared before saving, so onDestroy will not roll back a number that has now
                    // been verified.
                    phoneNumberChanged = false
                    LeanCloudHelper.saveObjectWithCallback(currentLoginUser, object : SaveCallback<LeanCloudUser>() {
                        override fun done(e: AVException?) {
                            LeanCloudHelper.fetchObject(LeanCloudUser.getCurrentLoginUser(), object : GetCallback<AVObject>(){
                                override fun done(`object`: AVObject?, e: AVException?) {
                                    if (e == null) {
                                        ToastUtil2.show("绑定手机成功")
                                        phoneNumber = LeanCloudUser.getCurrentLoginUser().mobilePhoneNumber
                                        phoneNumberChanged = false
                                        loadingDialog!!.dismiss()
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    } else {
                                        LeanCloudUtil.handleLoginError(e)
                                        loadingDialog!!.dismiss()
                                    }
                                }
                            })
                        }
                    })
                }

                override fun onError(e: Throwable) {
                    LeanCloudUtil.handleLoginError(e)
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {

                }

            }))
        } else {
            // Path for a code sent to the account's existing number, passing the code and the
            // number to LeanCloudUser.requestMobileCode.
            LeanCloudUser.requestMobileCode(
                sms.toString().trim(),
                tel
            )
            .subscribe(RxUtils.createFromSubscriber(object : Observer<AVNull>{
                override fun onNext(t: AVNull) {
                    // If the activity is already closing, the refresh and finish steps are
                    // skipped.
                    if (activity.isFinishing) {
                        return
                    }
                    // Re-fetching the user updates its verified state and number locally before
                    // the activity reports success.
                    LeanCloudHelper.fetchObject(LeanCloudUser.getCurrentLoginUser(), object : GetCallback<AVObject>(){
                        override fun done(`object`: AVObject?, e: AVException?) {
                            if (e == null) {
                                ToastUtil2.show("绑定手机成功")
                                phoneNumber = LeanCloudUser.getCurrentLoginUser().mobilePhoneNumber
                                phoneNumberChanged = false
                                loadingDialog!!.dismiss()
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                LeanCloudUtil.handleLoginError(e)
                                loadingDialog!!.dismiss()
                            }
                        }
                    })
                }

                override fun onError(e: Throwable) {
                    LeanCloudUtil.handleLoginError(e)
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {

                }

            }))
        })
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    /**
     * Once READ_PHONE_STATE is granted, the field is filled with the account's number, or with the
     * device's number when the account has none. If it is denied, the field is left as it is.
     */
    private fun requestPhonePermission() {
        requestPermission(
            object : PermissionActivity.PermissionListener {
                override fun onGranted() {
                    if (TextUtils.isEmpty(phoneNumber)) {
                        val binding = binding!!
                        binding.phone.setText(DeviceUtil.getPhoneNumber(this@SetPhoneActivity))
                    } else {
                        val binding = binding!!
                        binding.phone.setText(phoneNumber)
                    }
                }

                override fun onDenied() {}
            },
            R.string.ask_again,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    /**
     * Asks for an 85×30 captcha. The digest is kept for verifyCaptcha, and Picasso loads its image
     * URL into the tappable image view, fitted to its size.
     */
    private fun requestCaptcha() {
        val option = AVCaptchaOption()
        option.setWidth(85)
        option.setHeight(30)
        LeanCloudHelper.requestCaptcha(option, object : AVCallback<AVCaptchaDigest>() {
            override fun internalDone0(avCaptchaDigest: AVCaptchaDigest?, avException: AVException?) {
                if (avException != null || avCaptchaDigest == null) {
                    // Tapping the image calls requestCaptcha again, which is the retry the message
                    // offers.
                    ToastUtil2.show("获取图形验证码出错了，点击重试" + avException)
                    return
                }
                //获取验证码返回值，界面刷新
                captchaDigest = avCaptchaDigest
                Picasso.get().load(avCaptchaDigest.captchaUrl).fit().into(binding!!.sendImageVerifyCode)
            }

        })
    }

    /**
     * binding must be assigned before requestCaptcha and requestPhonePermission run, because their
     * callbacks dereference it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            com.pl.getaway.getaway.fast.R.color.new_ui_status_bar
        )
        val binding = ActivitySetPhoneBinding.inflate(
            layoutInflater
        )
        this.binding = binding
        setContentView(binding!!.root)
        setSupportActionBar(binding!!.toolbar)
        supportActionBar?.setTitle(R.string.title_activity_set_phone)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding!!.sendImageVerifyCode.setOnClickListener { view -> onCaptchaRefreshClick(this@SetPhoneActivity, view) }
        requestCaptcha()
        binding!!.sendVerifyCode.setOnClickListener { view -> onSendCodeClick(this@SetPhoneActivity, view) }
        binding!!.verifyCode.setOnEditorActionListener { view, actionId, event ->
            onPhoneEditorAction(this@SetPhoneActivity, view, actionId, event)
        }
        binding!!.confirm.setOnClickListener { view -> onVerifyClick(this@SetPhoneActivity, view) }
        requestPhonePermission()
    }

    /**
     * If a number was saved but never confirmed, phoneNumber is written back. saveEventually lets
     * LeanCloud retry the save after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        val currentLoginUser = LeanCloudUser.getCurrentLoginUser()
        if (phoneNumberChanged && currentLoginUser != null) {
            //恢复原手机号
            currentLoginUser.setMobilePhoneNumber(phoneNumber)
            currentLoginUser.saveEventually()
        }
    }

    /**
     * The timer thread fires immediately and then every 1000 ms, and each tick posts its UI work
     * to the button's thread. count starts at 1, so the ticks show 59, 58, … down to 1. On the
     * 59th tick count reaches 60 and the button is reset, about 58 seconds after the start.
     */
    private fun startCountdown() {
        countdownTimer?.cancel()
        countdownTimer = Timer(SetPhoneActivity::class.java.simpleName)
        //使用定时器，每秒提示一次剩余等待时间
        countdownTimer!!.schedule(object : TimerTask() {
            var count = 1
            override fun run() {
                binding!!.sendVerifyCode.post {
                    binding!!.sendVerifyCode.text =
                        (60 - count).toString() + "秒后可再次发送"
                    count++
                    if (count >= 60) {
                        resetSendButton()
                    }
                }
            }
        }, 0, 1000)
    }
    /**
     * Called when the countdown ends and from the send error callbacks. It stops the timer and
     * restores the enabled state, the label and the accent colour that onSendCodeClick changed.
     */
    private fun resetSendButton() {
        countdownTimer?.cancel()
        binding!!.sendVerifyCode.isEnabled = true
        binding!!.sendVerifyCode.setText(R.string.send_verify_code)
        binding!!.sendVerifyCode.setTextColor(resources.getColor(R.color.new_ui_accent_color))
    }
}
