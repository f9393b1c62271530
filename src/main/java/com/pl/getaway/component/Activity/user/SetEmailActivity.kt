/*
 * Lets the logged-in user change their email address. The confirm button checks the email's format
 * and that a password was typed, then logs in again with that password. It sets the new email on
 * the user returned by that login and saves it. On success it posts a MemberChangedEvent and
 * closes the screen. If the save fails, it puts the previous email and saved password back on that
 * user and calls saveEventually.
 */
package com.pl.getaway.component.Activity.user

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import cn.leancloud.AVException
import cn.leancloud.callback.LogInCallback
import com.avos.avoscloud.LeanCloudUtil
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.databinding.ActivitySetEmailBinding
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import de.greenrobot.event.EventBus
import app.shared.MemberChangedEvent
import cn.leancloud.callback.SaveCallback
import app.shared.StatusBarUtil
import app.shared.ToastUtil2

class SetEmailActivity : BaseActivity() {
    lateinit var binding: ActivitySetEmailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(
            this, window.decorView as ViewGroup, true, R.color.new_ui_status_bar
        )
        binding = ActivitySetEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(R.string.title_activity_set_email)
            setDisplayHomeAsUpEnabled(true)
        }

        // Returning true consumes every editor action, not only Go, so other IME actions on this
        // field do nothing further.
        binding.password.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.confirm.performClick()
            }
            true
        }
        binding.confirm.setOnClickListener {
            // The !! assumes the email field's text is non-null; the password below stays
            // nullable, and TextUtils.isEmpty treats null as empty.
            val email = binding.email.text!!
            val password = binding.password.text
            if (TextUtils.isEmpty(email)
                || !Regex("^[a-zA-Z0-9_\\.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$").matches(email)
            ) {
                ToastUtil2.show("请输入正确的邮箱！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil2.show("密码不能为空！")
                return@setOnClickListener
            }
            // The old email and saved password are read before the login, so the failure branch
            // can restore them.
            val user = LeanCloudUser.getCurrentLoginUser()
            val oldEmail = user.email
            val oldPassword = LeanCloudUser.getSavedPassword()
            // Log in again with the entered password before changing the email
            LeanCloudUser.logInWithPassword(user.username, password.toString(),
                object : LogInCallback<LeanCloudUser>() {
                    override fun done(loginUser: LeanCloudUser?, e: AVException?) {
                        if (e == null && loginUser != null) {
                            // The new email goes on the user returned by the login, not on the
                            // user read above.
                            loginUser.email = email.toString()
                            LeanCloudHelper.saveObjectWithCallback(loginUser, object : SaveCallback<LeanCloudUser>() {
                                override fun done(e: AVException?) {
                                    if (e == null) {
                                        ToastUtil2.show("修改邮箱成功")
                                        EventBus.getDefault()
                                            .post(MemberChangedEvent())
                                        finish()
                                    } else {
                                        ToastUtil2.show(e.message)
                                        // Restore the previous values
                                        loginUser.email = oldEmail
                                        loginUser.password = oldPassword
                                        // saveEventually queues the restored values to be saved
                                        // later, and no error from it is shown here.
                                        loginUser.saveEventually()
                                    }
                                }
                            })
                        } else {
                            // If the login fails, for example because of a wrong password, the
                            // error goes to handleLoginError and no save is attempted.
                            LeanCloudUtil.handleLoginError(e)
                        }
                    }
                })
        }
    }
}
