/*
 * Password-reset screen for email accounts: it checks the typed address against a pattern and asks
 * LeanCloudUser.requestPasswordReset to send a reset mail. On success it toasts and switches to
 * LoginActivity; on failure it shows the error text and stays. Two links go to LoginActivity or to
 * the phone-based reset screen, and each one finishes this screen so it is not kept on the back
 * stack.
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
import cn.leancloud.callback.RequestPasswordResetCallback
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.databinding.ActivityForgetEmailPasswordBinding
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import app.shared.DensityUtil
import app.shared.StatusBarUtil
import app.shared.ToastUtil2

class ForgetEmailPasswordActivity : BaseActivity() {
    lateinit var binding: ActivityForgetEmailPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )
        binding = ActivityForgetEmailPasswordBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setSupportActionBar(binding.toolbar)
        // The toolbar only gets a title and an up arrow when it was installed as the action bar.
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(R.string.forget_email_password_title)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        binding.jumpToLogin.setOnClickListener({ v: View? ->
            startActivity(
                Intent(
                    this@ForgetEmailPasswordActivity,
                    LoginActivity::class.java
                )
            )
            finish()
        })
        binding.usePhone.setVisibility(View.VISIBLE)
        binding.usePhone.setOnClickListener({ v: View? ->
            startActivity(
                Intent(
                    this@ForgetEmailPasswordActivity,
                    ForgetPhonePasswordActivity::class.java
                )
            )
            finish()
        })
        // The listener always returns true, so every editor action on the email field is consumed.
        // Only IME_ACTION_GO forwards to the reset button, which runs the same checks as a tap.
        binding.email.setOnEditorActionListener({ v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_GO) binding.forgetPassword.performClick()
            true
        })
        binding.forgetPassword.setOnClickListener({ v: View? ->
            DensityUtil.hideKeyboard(binding.email)
            val email: CharSequence = binding.email.getText()!!
            if (TextUtils.isEmpty(email) || !Regex("^[a-zA-Z0-9_\\.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$").matches(
                    email
                )
            ) {
                ToastUtil2.show("请输入正确的邮箱！")
                return@setOnClickListener
            }
            // The address is sent as typed, without trimming, so it must already match the pattern
            // exactly. The callback reports success by a null exception.
            LeanCloudUser.requestPasswordReset(
                email.toString(),
                object : RequestPasswordResetCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            ToastUtil2.show("已发送邮件，请在邮箱中查收")
                            val i = Intent(this@ForgetEmailPasswordActivity, LoginActivity::class.java)
                            startActivity(i)
                            finish()
                        } else {
                            ToastUtil2.show(e.message)
                        }
                    }
                })
        })
    }
}
