/*
 * Lets the logged-in user change their nickname. The field bound as email is filled with the
 * current nickname, and confirm rejects an empty value before calling setNickNameAndSave on the
 * current user. Success posts a MemberChangedEvent and closes the screen, while failure shows the
 * error and puts the old nickname back on the in-memory user.
 */
package com.pl.getaway.component.Activity.user

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import cn.leancloud.AVException
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.databinding.ActivitySetNickNameBinding
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import de.greenrobot.event.EventBus
import app.shared.MemberChangedEvent
import cn.leancloud.callback.SaveCallback
import app.shared.StatusBarUtil
import app.shared.StringUtil2
import app.shared.ToastUtil2

class SetNickNameActivity : BaseActivity() {
    lateinit var binding: ActivitySetNickNameBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(
            this, window.decorView as ViewGroup, true, R.color.new_ui_status_bar
        )
        binding = ActivitySetNickNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Filling in the current nickname lets the user edit it rather than type it again.
        binding.email.setText(LeanCloudUser.getCurrentLoginUser().nickName)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setTitle(R.string.title_activity_set_nick_name)
            setDisplayHomeAsUpEnabled(true)
        }

        // Go triggers confirm, and returning true consumes every other editor action too.
        binding.email.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                binding.confirm.performClick()
            }
            true
        }
        binding.confirm.setOnClickListener {
            val nickName = binding.email.text
            // The text passes through StringUtil2.trim before the emptiness check, and null text
            // becomes an empty string, so it is rejected too.
            if (TextUtils.isEmpty(nickName?.let { StringUtil2.trim(it) } ?: "")) {
                ToastUtil2.show("请输入昵称")
                return@setOnClickListener
            }
            // The old nickname is captured before the save so the failure branch can revert it.
            val oldNickName = LeanCloudUser.getCurrentLoginUser().nickName
            LeanCloudUser.getCurrentLoginUser().setNickNameAndSave(nickName.toString(), object : SaveCallback<LeanCloudUser>() {
                override fun done(e: AVException?) {
                    if (e == null) {
                        ToastUtil2.show("修改昵称成功")
                        EventBus.getDefault().post(MemberChangedEvent())
                        finish()
                    } else {
                        ToastUtil2.show(e.message)
                        // Only the local value is reverted here; unlike the email screen, nothing
                        // is saved again.
                        LeanCloudUser.getCurrentLoginUser().nickName = oldNickName
                    }
                }
            })
        }
    }
}
