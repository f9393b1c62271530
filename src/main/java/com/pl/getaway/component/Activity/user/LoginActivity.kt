/*
 * Runs the sign-in screen, which offers two ways to log in: email or phone number with a password,
 * or a third-party account through Umeng authorization. Every entry point first calls
 * isPrivacyChecked, so nothing proceeds until the agreement box is ticked. Each successful
 * LeanCloud login ends in onLoginSuccess. That method may stop the flow to verify a phone number
 * or to confirm a switch of account. Otherwise it writes the last-user preferences, posts a
 * MemberChangedEvent and finishes the activity. The shared progressDialog and the login button's
 * clickable flag are set before a request starts and reset on each failure path.
 */
package com.pl.getaway.component.Activity.user

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import cn.leancloud.AVException
import cn.leancloud.AVUser
import cn.leancloud.callback.LogInCallback
import cn.leancloud.convertor.ObserverBuilder
import com.avos.avoscloud.LeanCloudUtil
import com.google.android.material.textfield.TextInputEditText
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.PermissionActivity
import com.pl.getaway.component.Activity.WebActivity
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DeviceUtil
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.view.DialogFragment
import com.pl.getaway.view.SimpleDialog
import com.pl.getaway.view.bubble.BubbleBuilder
import com.pl.getaway.view.bubble.BubbleManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import app.shared.AppConfig
import de.greenrobot.event.EventBus
import app.shared.AppStateChecker
import app.shared.Analytics
import app.shared.CloudSync
import app.shared.Callback
import app.shared.DensityUtil
import app.shared.LoadingDialog
import app.shared.MemberChangedEvent
import app.shared.OauthUserInfo
import app.shared.PreferenceHelper
import app.shared.PrivacyAgreement
import app.shared.PunishState
import app.shared.StatusBarUtil
import app.shared.StringUtil2
import app.shared.ToastUtil2
import app.shared.UserIdentity

/**
 * Views are bound lazily, so none of these properties may be read before setContentView runs in
 * onCreate.
 */
class LoginActivity : BaseActivity() {
    private val toolbar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }
    private val signUp: View by lazy {
        findViewById(R.id.sign_up)
    }
    private val login: View by lazy {
        findViewById(R.id.login)
    }
    private val email: TextInputEditText by lazy {
        findViewById(R.id.email)
    }
    private val password: TextInputEditText by lazy {
        findViewById(R.id.password)
    }
    private val confirmPrivacy: CheckBox by lazy {
        findViewById(R.id.confirm_privacy)
    }
    private val confirmPrivacyCheckLayout: View by lazy {
        findViewById(R.id.confirm_privacy_check_layout)
    }
    private val confirmPrivacyLayout: View by lazy {
        findViewById(R.id.confirm_privacy_layout)
    }
    private val forgetPassword: View by lazy {
        findViewById(R.id.forget_password)
    }
    private val privacyStatement: View by lazy {
        findViewById(R.id.privacy_statement)
    }
    private val userDeal: View by lazy {
        findViewById(R.id.user_deal)
    }
    private val loginTypeQq: View by lazy {
        findViewById(R.id.login_type_qq)
    }
    private val loginTypeWeibo: View by lazy {
        findViewById(R.id.login_type_weibo)
    }
    private val loginTypeWeixin: View by lazy {
        findViewById(R.id.login_type_weixin)
    }
    /**
     * Set once the account-switch dialog has been shown, so the re-entrant onLoginSuccess call
     * from its positive button goes straight on to the login bookkeeping.
     */
    private var dialogShown = false
    /**
     * Created on first use by attemptLogin or checkPrivacyThen and reused afterwards; later
     * callbacks dismiss it with !! and rely on one of those having run first.
     */
    private var progressDialog: LoadingDialog? = null

    /**
     * Classifies the trimmed input as email or phone before calling the server. The password login
     * is always tried first, and the phone-number login is only a fallback when the input looked
     * like a phone number.
     */
    private fun attemptLogin() {
        var inputEmail = true
        // 手机和邮箱登录
        val inputText = StringUtil2.trim(email.text!!)
        val mPassword = password.text

        if (Regex("^[a-zA-Z0-9_\\.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$").matches(inputText)) {
            inputEmail = true
        } else if (Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$").matches(inputText)) {
            inputEmail = false
        } else {
            ToastUtil2.show("请输入正确的手机号或邮箱！")
            return
        }
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil2.show("密码不能为空！")
            return
        }
        // Disabling the button blocks a second submission while the request is in flight; each
        // error branch below sets it clickable again.
        login.isClickable = false
        if (progressDialog == null) progressDialog = LoadingDialog(this)
        progressDialog!!.show()
        // A val copy of the classification for the callback to read.
        val finalInputEmail = inputEmail
        // The text is trimmed again here rather than reusing inputText, so the value sent is the
        // field's content at the time of the call.
        LeanCloudUser.logInWithPassword(StringUtil2.trim(email.text.toString()).toString(), password.text.toString(), object : LogInCallback<LeanCloudUser>() {
            override fun done(user: LeanCloudUser?, e: AVException?) {
                if (e == null && user != null) {
                    // If the activity is already finishing when the server answers, the new
                    // session is logged out instead of being recorded.
                    if (isFinishing) AVUser.logOut() else onLoginSuccess(false)
                } else {
                    // An email input goes straight to error handling. A phone input gets a second
                    // attempt through loginByMobilePhoneNumber, and only that attempt passes
                    // phoneLogin=true, which enables the verification check.
                    if (finalInputEmail) {
                        LeanCloudUtil.handleLoginError(e)
                        login.isClickable = true
                        progressDialog!!.dismiss()
                    } else
                        AVUser.loginByMobilePhoneNumber(StringUtil2.trim(email.text.toString()).toString(), password.text.toString(), LeanCloudUser::class.java).subscribe(ObserverBuilder.buildSingleObserver(object : LogInCallback<LeanCloudUser>() {
                            override fun done(user: LeanCloudUser?, e: AVException?) {
                                if (e == null && user != null) {
                                    if (isFinishing) AVUser.logOut() else onLoginSuccess(true)
                                } else {
                                    LeanCloudUtil.handleLoginError(e)
                                    login.isClickable = true
                                    progressDialog!!.dismiss()
                                }
                            }
                        }))
                }
            }
        })

    }

    /**
     * Reached after every successful login and again from the account-switch dialog and from the
     * phone-verification result. Each early return leaves the progress dialog open, so the later
     * re-entry can finish it.
     */
    private fun onLoginSuccess(phoneLogin: Boolean) {
        val getawayUser = LeanCloudUser.getCurrentLoginUser()
        // An unverified phone number that matches the pattern sends the user to SetPhoneActivity.
        // The result comes back in onActivityResult with request code 103.
        if (phoneLogin && !TextUtils.isEmpty(getawayUser.mobilePhoneNumber)) {
            val phone = getawayUser.mobilePhoneNumber
            if (Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$").matches(phone)) {
                val phoneVerified = getawayUser.isMobilePhoneVerified
                if (!phoneVerified) {
                    ToastUtil2.show("请先验证手机号")
                    startActivityForResult(Intent(this, SetPhoneActivity::class.java), 103)
                    return
                }
            }
        }
        // From here on the login is accepted.
        progressDialog!!.dismiss()
        ToastUtil2.show("登录成功，欢迎回来！")
        val dealBreakChecker = DealBreakChecker()

        // The stored id of the previously logged-in user decides between restoring a different
        // account and re-logging the same one.
        val lastLoginUserId = PreferenceHelper.getString("main_tag_last_login_user_id", "")
        var restoring = false
        // 这货登录的和以前登录的账号不一样
        if (!TextUtils.equals(lastLoginUserId, getawayUser.objectId)) {
            // When a different user was logged in before and the dialog has not been shown, the
            // flow pauses for confirmation. If no previous id is stored, the dialog is skipped and
            // the code goes straight to the account-change path.
            if (!TextUtils.isEmpty(lastLoginUserId) && !dialogShown) {
                dialogShown = true
                DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
                    override fun getPositiveText(): String? {
                        return "继续登录"
                    }

                    override fun getNegativeText(): String? {
                        return "重新登录"
                    }

                    override fun getMessage(): String? {
                        return "正在登录的账号和之前登录过的账号不一致，确认要继续登录吗？"
                    }

                    override fun getTitle(): String {
                        return getString(R.string.attention_title)
                    }

                    // Re-entering with dialogShown now true skips this dialog and continues with
                    // the account-change path.
                    override fun onPositiveClick() {
                        onLoginSuccess(phoneLogin)
                    }

                    // Declining logs out the session that was just opened.
                    override fun onNegativeClick() {
                        AVUser.logOut()
                    }
                })
                return
            }
            // Account change: breakDeal runs with the new app-name reason, and restoring is marked
            // true. The same-user branch only calls CloudSync.onReLogin.
            dealBreakChecker.breakDeal(true, false, 1, "重新登录" + getString(R.string.app_name))

            restoring = true
        } else CloudSync.onReLogin()
        // These preferences are written on every accepted login, so the next login compares
        // against this user.
        PreferenceHelper.putBoolean("main_tag_restoring_flag", restoring)
        PreferenceHelper.putString("main_tag_last_login_user_id", getawayUser.objectId)
        PreferenceHelper.putString("main_tag_last_login_user_nick_name", getawayUser.nickName)
        PreferenceHelper.putString("main_tag_last_login_user_avatar_url", getawayUser.avatarUrl)
        // 如果有积分节省器ID，那么去除本地积分
        if (!TextUtils.isEmpty(getawayUser.pointSaverId)) {
            // When the user has a pointSaverId, all six local point counters and increments are
            // zeroed.
            PreferenceHelper.putInt("both_tag_points", 0)
            PreferenceHelper.putInt("main_tag_locked_points", 0)
            PreferenceHelper.putInt("last_cloud_point", 0)
            PreferenceHelper.putInt("last_cloud_lock_point", 0)
            PreferenceHelper.putInt("point_increment", 0)
            PreferenceHelper.putInt("lock_point_increment", 0)
        }
        // Upload tags are cleared before the event is posted, and the activity finishes only after
        // the user id has been set.
        CloudSync.clearUploadTags()
        EventBus.getDefault().post(MemberChangedEvent(true, restoring))

        Analytics.onEvent("click_login")
        UserIdentity.setUserId(getawayUser.objectId)
        finish()
    }

    /**
     * Despite the name, this does not read the privacy checkbox; callers check that first. It
     * chains up to two warning dialogs and runs action0 only after the final positive click.
     */
    private fun checkPrivacyThen(action0: Callback) {
        // Second, or only, warning: about creating a duplicate account. Its positive button shows
        // the progress dialog and then runs action0, so every third-party flow starts with the
        // dialog visible.
        val warning = Callback {
            DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
                override fun onPositiveClick() {
                    // This callback can be the first place the progress dialog is created, which
                    // is why the null check is repeated here.
                    if (progressDialog == null) progressDialog = LoadingDialog(this@LoginActivity)
                    progressDialog!!.show()
                    action0.call()
                }

                override fun getPositiveText(): String? {
                    return "继续登录"
                }

                override fun getNegativeText(): String? {
                    return "用手机/邮箱登录"
                }

                override fun getTitle(): String? {
                    return "注意！"
                }

                override fun getMessage(): String? {
                    return ("如果你已经使用手机/邮箱注册过" + getString(R.string.app_name) + "的账号，" + "并且尚未绑定第三方账号\n\n" +
                            "请先登录，再绑定第三方账号，然后才能使用第三方账号登录\n\n" +
                            "否则会生成两个账号，无法共享高级会员和设置数据")

                }
            })

        }

        // 屏保中先提示可能无法通过第三方账号登录
        if (PunishState.isPunishing()) {
            // While PunishState reports punishing, an extra dialog comes first; its positive
            // button leads to the duplicate-account warning. The negative buttons of both dialogs
            // run nothing here.
            DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
                override fun onPositiveClick() {
                    warning.call()
                }

                override fun getPositiveText(): String? {
                    return "继续登录"
                }

                override fun getNegativeText(): String? {
                    return "用手机/邮箱登录"
                }

                override fun getTitle(): String? {
                    return "注意！"
                }

                override fun getMessage(): String? {
                    return "屏保中，可能无法通过第三方账号直接登录\n建议通过电话/邮箱登录"

                }
            })
        } else
            warning.call()
    }

    /**
     * Password login is always gated by this confirmation; attemptLogin runs only from the
     * positive action, before the dialog's default handling.
     */
    private fun showMultiDeviceTip() {
        // 隐藏键盘
        DensityUtil.hideKeyboard(password)
        val builder = object : SimpleDialog.Builder(R.style.SimpleDialogLight) {
            override fun onPositiveActionClicked(dialog: DialogFragment?) {
                attemptLogin()
                super.onPositiveActionClicked(dialog)
            }
        }
        builder.message(Html.fromHtml("登录以后，您的设置将会同步保存到云端，这可能会消耗您少量数据流量。\n<br />" +
                "<font size=33 color=\"#FF5435\"><b><big>不支持多设备登录！<br />不支持多设备登录！<br />不支持多设备登录！</big></b><br /><br />" +
                "为了保证您的账户安全，" + getString(R.string.app_name) +
                "不支持同一账号在多台设备上同时使用。" + "这样做会导致积分清零，会员、保证金、设置等数据丢失。" +
                "如果您强行这样使用，我们无法承担任何责任，请谅解！</font><br /><br />\n\n" +
                "请确认是否要登录？"))
                .title("登录将消耗流量")
                .positiveAction("登录")
                .negativeAction(getString(R.string.cancel))
        // No tag is passed, so each call adds a new fragment instance.
        DialogFragment.newInstance(builder).show(supportFragmentManager, null)
    }

    /**
     * Called on every onCreate. Denial does nothing, and the user can still type an address or
     * number.
     */
    private fun requestPhoneStatePermission() {
        requestPermission(object : PermissionActivity.PermissionListener {
            override fun onGranted() {
                // On grant, the field is prefilled with the device's phone number and a broadcast
                // with this action string is sent.
                email.setText(DeviceUtil.getPhoneNumber(this@LoginActivity))
                sendBroadcast(Intent("fastalready_get_read_phone_state"))
            }

            override fun onDenied() {}
        }, R.string.ask_again, Manifest.permission.READ_PHONE_STATE)

    }

    /**
     * The home-as-up button is enabled only when setSupportActionBar produced an action bar.
     */
    private fun initTopBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.login_title)
        if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Incremented on every failed check so each bubble gets a distinct tag, for example
     * "privacy_check_tip0" and then "privacy_check_tip1".
     */
    private var tipCount = 0
    /**
     * Returns the checkbox state. When it is unchecked, it also hides the keyboard, shows a
     * two-second bubble beside the checkbox and shakes the agreement row.
     */
    private fun isPrivacyChecked(): Boolean {
        if (!confirmPrivacy.isChecked) {
            // 隐藏键盘
            DensityUtil.hideKeyboard(password)
            val tipIndex = tipCount++
            val build = BubbleBuilder(this@LoginActivity)
                    .setText("请先勾选同意后再进行操作")
                    .setElevation(13f)
                    .setOffsetY(-DensityUtil.dpToPx(6f).toInt())
                    .setDuration(2000L)
                    .setArrow(BubbleBuilder.ARROW_LEFT, DensityUtil.dpToPx(12f).toInt())
                    .setArrowFlags(BubbleBuilder.ARROW_LEFT or BubbleBuilder.BOTTOM)
            BubbleManager.getInstance().show(build, confirmPrivacyCheckLayout, "privacy_check_tip$tipIndex")
            // The rotation runs through five keyframes over 50 ms. With repeatCount 5 it plays six
            // times in reverse mode, about 300 ms of shaking.
            val animator = ObjectAnimator.ofFloat(confirmPrivacyLayout, "rotation", 0f, -5f, 0f, 5f, 0f)
            animator.duration = 50
            animator.repeatCount = 5
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
            return false
        }
        return true
    }

    /**
     * Handles only request 103 from the phone-verification step. On RESULT_OK it re-enters
     * onLoginSuccess with phoneLogin=false so the check is not repeated. Any other result undoes
     * the login: it dismisses the dialog, re-enables the button and logs out.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 103) {
            if (resultCode == RESULT_OK)
                onLoginSuccess(false)
            else {
                progressDialog!!.dismiss()
                login.isClickable = true
                AVUser.logOut()
                ToastUtil2.show("登录失败，你也可以输入邮箱登录")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Overridden with an empty body, so denied permissions trigger no extra handling here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Wires every click handler, then syncs the checkbox from the stored agreement and asks for
     * the phone-state permission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, this.window.decorView as ViewGroup, true, R.color.new_ui_status_bar)
        setContentView(R.layout.activity_login)
        initTopBar()
        // Sign-up and forgot-password pick the phone or email screen from
        // AppConfig.usePhoneAccount, and this activity finishes after starting it.
        signUp.setOnClickListener {
            if (!isPrivacyChecked()) return@setOnClickListener
            startActivity(Intent(this,
                    if (AppConfig.usePhoneAccount) SignUpPhoneActivity::class.java else SignUpEmailActivity::class.java))
            finish()
        }
        privacyStatement.setOnClickListener {
            WebActivity.openUrl(this, AppStateChecker.PRIVACY_POLICY_URL)
            Analytics.onEvent("click_privacy_statement_when_login_in")
        }
        userDeal.setOnClickListener { WebActivity.openUrl(this, AppStateChecker.USER_AGREEMENT_URL) }
        forgetPassword.setOnClickListener {
            if (!isPrivacyChecked()) return@setOnClickListener
            startActivity(Intent(this@LoginActivity,
                    if (AppConfig.usePhoneAccount) ForgetPhonePasswordActivity::class.java else ForgetEmailPasswordActivity::class.java))
            finish()
        }
        password.setOnEditorActionListener { v, actionId, event ->
            if (actionId == 2) {
                // Editor action id 2 triggers the login button's click path. The listener returns
                // true for every action, so all editor actions are consumed.
                login.performClick()
            }
            true
        }
        // Hides the keyboard before the privacy check, so it is dismissed even when the check
        // fails.
        login.setOnClickListener {
            DensityUtil.hideKeyboard(password)
            if (!isPrivacyChecked()) return@setOnClickListener
            showMultiDeviceTip()
        }
        // The three third-party buttons share one flow and differ only in the SHARE_MEDIA
        // platform, the OauthUserInfo converter and the toast text.
        loginTypeWeixin.setOnClickListener {
            if (!isPrivacyChecked()) return@setOnClickListener
            checkPrivacyThen(Callback { //这里用的友盟的授权登录
                // isNeedAuthOnGetUserInfo(true) is set on a fresh config for each click before
                // asking Umeng for the platform's user info.
                val config = UMShareConfig()
                config.isNeedAuthOnGetUserInfo(true)
                val shareAPI = UMShareAPI.get(this)
                shareAPI.setShareConfig(config)
                shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}
                    // The platform data map is converted and passed to loginWithThirdParty.
                    // Success calls onLoginSuccess(false), so the phone-verification step never
                    // applies to third-party logins.
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                        val userInfo = OauthUserInfo.fromWeixin(data)
                        LeanCloudUser.loginWithThirdParty(userInfo, object : LogInCallback<LeanCloudUser>() {
                            override fun done(user: LeanCloudUser?, e: AVException?) {
                                if (e == null && user != null) {
                                    if (isFinishing) AVUser.logOut() else onLoginSuccess(false)
                                } else {
                                    LeanCloudUtil.handleLoginError(e)
                                    login.isClickable = true
                                    progressDialog!!.dismiss()
                                }
                            }
                        })
                    }

                    // Errors and cancellation only toast and dismiss the dialog; the button's
                    // clickable flag is not changed on these paths.
                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        ToastUtil2.show("绑定微信失败：" + t?.message)
                        progressDialog!!.dismiss()
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        ToastUtil2.show("已取消绑定微信")
                        progressDialog!!.dismiss()
                    }
                })
            })
        }
        // Same flow as the WEIXIN handler, using SHARE_MEDIA.QQ and OauthUserInfo.fromQq.
        loginTypeQq.setOnClickListener {
            if (!isPrivacyChecked()) return@setOnClickListener
            checkPrivacyThen(Callback { //这里用的友盟的授权登录
                val config = UMShareConfig()
                config.isNeedAuthOnGetUserInfo(true)
                val shareAPI = UMShareAPI.get(this)
                shareAPI.setShareConfig(config)
                shareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                        val userInfo = OauthUserInfo.fromQq(data)
                        LeanCloudUser.loginWithThirdParty(userInfo, object : LogInCallback<LeanCloudUser>() {
                            override fun done(user: LeanCloudUser?, e: AVException?) {
                                if (e == null && user != null) {
                                    if (isFinishing) AVUser.logOut() else onLoginSuccess(false)
                                } else {
                                    LeanCloudUtil.handleLoginError(e)
                                    login.isClickable = true
                                    progressDialog!!.dismiss()
                                }
                            }
                        })
                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        ToastUtil2.show("绑定QQ失败：" + t?.message)
                        progressDialog!!.dismiss()
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        ToastUtil2.show("已取消绑定QQ")
                        progressDialog!!.dismiss()
                    }
                })
            })
        }
        // Same flow as the WEIXIN handler, using SHARE_MEDIA.SINA and OauthUserInfo.fromWeibo.
        loginTypeWeibo.setOnClickListener {
            if (!isPrivacyChecked()) return@setOnClickListener
            checkPrivacyThen(Callback { //这里用的友盟的授权登录
                val config = UMShareConfig()
                config.isNeedAuthOnGetUserInfo(true)
                val shareAPI = UMShareAPI.get(this)
                shareAPI.setShareConfig(config)
                shareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}
                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                        val userInfo = OauthUserInfo.fromWeibo(data)
                        LeanCloudUser.loginWithThirdParty(userInfo, object : LogInCallback<LeanCloudUser>() {
                            override fun done(user: LeanCloudUser?, e: AVException?) {
                                if (e == null && user != null) {
                                    if (isFinishing) AVUser.logOut() else onLoginSuccess(false)
                                } else {
                                    LeanCloudUtil.handleLoginError(e)
                                    login.isClickable = true
                                    progressDialog!!.dismiss()
                                }
                            }
                        })
                    }

                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        ToastUtil2.show("绑定微博失败：" + t?.message)
                        progressDialog!!.dismiss()
                    }

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        ToastUtil2.show("已取消绑定微博")
                        progressDialog!!.dismiss()
                    }
                })
            })
        }
        // Tapping the row toggles the stored agreement and then copies it back into the checkbox,
        // so the box always shows the persisted value.
        confirmPrivacyLayout.setOnClickListener {
            PrivacyAgreement.setAgreed(!PrivacyAgreement.isAgreed())
            confirmPrivacy.isChecked = PrivacyAgreement.isAgreed()
        }
        // Initial state comes from PrivacyAgreement, so consent given in an earlier session stays
        // ticked.
        confirmPrivacy.isChecked = PrivacyAgreement.isAgreed()
        // Runs after all handlers are wired.
        requestPhoneStatePermission()
    }
}
