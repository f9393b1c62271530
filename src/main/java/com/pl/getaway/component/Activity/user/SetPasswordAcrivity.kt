/*
 * Lets the logged-in user set or change their password. When opened with no saved password, phone
 * number or email, it hides the old-password field and shows an explanatory dialog. Confirm checks
 * the old password only if one is saved, then requires a new password of at least 6 characters
 * that matches the confirmation. It sets the password on the current user and saves it. Success
 * logs out, posts a MemberChangedEvent and opens LoginActivity, while failure puts the previous
 * password back on the user object.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import cn.leancloud.AVException
import cn.leancloud.AVUser
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.databinding.ActivitySetPasswordAcrivityBinding
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DialogUtil
import de.greenrobot.event.EventBus
import app.shared.MemberChangedEvent
import cn.leancloud.callback.SaveCallback
import app.shared.StatusBarUtil
import app.shared.ToastUtil2

class SetPasswordAcrivity : BaseActivity() {
    lateinit var binding: ActivitySetPasswordAcrivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(
            this, window.decorView as ViewGroup, true, R.color.new_ui_status_bar
        )
        binding = ActivitySetPasswordAcrivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(R.string.set_password_title)
            setDisplayHomeAsUpEnabled(true)
        }

        // Go on the confirmation field triggers confirm, and returning true consumes every editor
        // action.
        binding.passwordConfirm.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.confirm.performClick()
            }
            true
        }
        // This user is read once and only used for the visibility check; the click handler reads
        // the current user again.
        val user = LeanCloudUser.getCurrentLoginUser()

        // Third-party login without phone or email: there is no old password to check
        if (TextUtils.isEmpty(LeanCloudUser.getSavedPassword()) && TextUtils.isEmpty(user.mobilePhoneNumber) && TextUtils.isEmpty(user.email)) {
            // The field is hidden because the check at confirm is skipped when no password is
            // saved, so its empty text is never compared.
            binding.oldPassword.isEnabled = false
            binding.oldPassword.visibility = View.GONE
            DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
                override fun getMessage(): String {
                    return "您目前使用的是第三方登录，设置的密码只有在绑定手机号或者邮箱后才能使用"
                }

                override fun getPositiveText(): String {
                    return getString(R.string.confirm_known)
                }
            })
        }

        binding.confirm.setOnClickListener {
            val password = binding.password.text!!
            val oldPwd = binding.oldPassword.text
            val passwordConfirm = binding.passwordConfirm.text
            val currentUser = LeanCloudUser.getCurrentLoginUser()
            val oldPassword = LeanCloudUser.getSavedPassword()
            // Typing "abc12" when "abc123" is saved is rejected; with no saved password, this
            // check passes whatever was typed.
            if (!TextUtils.isEmpty(oldPassword) && !TextUtils.equals(oldPwd, oldPassword)) {
                ToastUtil2.show("原密码不正确")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil2.show("密码不能为空！")
                return@setOnClickListener
            }
            // length counts characters, so "12345" is rejected and "123456" passes.
            if (password.length < 6) {
                ToastUtil2.show("密码长度不少于6位！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(passwordConfirm)) {
                ToastUtil2.show("请确认密码！")
                return@setOnClickListener
            }
            // TextUtils.equals compares the contents of the two fields, and null equals only null.
            if (!TextUtils.equals(password, passwordConfirm)) {
                ToastUtil2.show("两次输入的密码不一致！")
                return@setOnClickListener
            }

            // The new password is set on the user before the save, which is why the failure branch
            // has to undo it.
            currentUser.password = password.toString()
            LeanCloudHelper.saveObjectWithCallback(currentUser, object : SaveCallback<LeanCloudUser>() {
                override fun done(e: AVException?) {
                    if (e == null) {
                        ToastUtil2.show("密码修改成功，请重新登录！")
                        // The logout happens before LoginActivity opens, so the user must sign in
                        // again with the new password; the event is posted after the logout.
                        AVUser.logOut()
                        EventBus.getDefault()
                            .post(MemberChangedEvent())
                        val intent = Intent(this@SetPasswordAcrivity, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        ToastUtil2.show(e.message)
                        // This restores only the local field to the saved password, and nothing is
                        // saved again.
                        currentUser.password = oldPassword
                    }
                }
            })
        }
    }
}
