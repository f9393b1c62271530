/*
 * Collects an email address and a password typed twice, checks them on the device, and asks the
 * user to confirm the address in a dialog. Only after that does it call
 * LeanCloudUser.signUpByEmail with SignUpEmailCallback. All checks run in the login button
 * handler, which stops with a toast at the first failed check, so each tap shows at most one
 * message. The two navigation buttons start another screen and finish this one.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.shared.DensityUtil
import app.shared.StatusBarUtil
import app.shared.ToastUtil2
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.databinding.ActivitySignUpEmailBinding
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DialogUtil

class SignUpEmailActivity : BaseActivity() {
    lateinit var binding: ActivitySignUpEmailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )

        // 使用 ViewBinding 初始化布局
        binding = ActivitySignUpEmailBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // 获取Toolbar对象并自定义
        setSupportActionBar(binding.toolbar)

        // 设置标题属性
        supportActionBar?.setTitle(R.string.sign_up_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The Go key on the last field reuses the login button's click handler, so both paths run
        // the same checks. The listener returns true for every action, which marks each one as
        // handled.
        binding.passwordConfirm.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.login.performClick()
                return@OnEditorActionListener true
            }
            true
        })

        // Calling finish() after starting the next screen keeps this form off the back stack, so
        // Back does not return to it.
        binding.jumpToLogin.setOnClickListener {
            val openLogin = Intent(this, LoginActivity::class.java)
            startActivity(openLogin)
            finish()
        }

        binding.signInPhone.visibility = View.VISIBLE
        binding.signInPhone.setOnClickListener {
            val openSignUpPhone = Intent(this, SignUpPhoneActivity::class.java)
            startActivity(openSignUpPhone)
            finish()
        }

        binding.login.setOnClickListener {
            // 隐藏键盘
            DensityUtil.hideKeyboard(binding.passwordConfirm)

            // 获取输入框内容及检验
            val email = binding.email.text.toString().trim()
            val password = binding.password.text!!
            val passwordConfirm = binding.passwordConfirm.text

            val matcher = Regex("^[a-zA-Z0-9_\\.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")

            if (!matcher.matches(email)) {
                ToastUtil2.showToast("请输入正确的邮箱！")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(password?.trim())) {
                ToastUtil2.showToast("密码不能为空！")
                return@setOnClickListener
            }

            // The length counts the untrimmed text. Six spaces were already rejected by the
            // trimmed check above, while " abcde" is six characters long and passes.
            if (password.length < 6) {
                ToastUtil2.showToast("密码长度不少于6位！")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(passwordConfirm)) {
                ToastUtil2.showToast("请确认密码！")
                return@setOnClickListener
            }

            // TextUtils.equals compares the characters of the two CharSequences, so the same text
            // in both fields matches even though they are different Editable objects.
            if (!TextUtils.equals(password, passwordConfirm)) {
                ToastUtil2.showToast("两次输入的密码不一致！")
                return@setOnClickListener
            }

            // Registration starts only from the dialog's positive button. The message shows the
            // trimmed address so a typo can be caught before the account is created.
            DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
                override fun getMessage(): String {
                    return "邮箱可以用于找回密码，请再次确认注册邮箱：\n\n${email}"
                }
                override fun getPositiveText(): String = getString(R.string.confirm)
                override fun getNegativeText(): String = getString(R.string.modified)
                override fun onPositiveClick() {
                    // 注册
                    val email = binding.email.text.toString().trim()
                    val password = binding.password.text.toString()
                    LeanCloudUser.signUpByEmail(email, password, SignUpEmailCallback(this@SignUpEmailActivity))
                }
            })

        }
    }
}
