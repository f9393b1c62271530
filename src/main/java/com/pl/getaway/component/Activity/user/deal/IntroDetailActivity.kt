/*
 * Shows a layout and a toolbar title, both taken from the intent that starts the screen. If either
 * value is missing, the screen closes with a toast.
 */
package com.pl.getaway.component.Activity.user.deal

import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.getaway.fast.R
import app.shared.ToastUtil2
import app.shared.StatusBarUtil

class IntroDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )


        val title = intent.getStringExtra("show_intro_title")
        // A missing layout extra reads as 0. Together with a null or empty title, this sends the
        // screen into the error branch.
        val layoutId = intent.getIntExtra("show_intro_layout", 0)
        if (TextUtils.isEmpty(title) || layoutId == 0) {
            finish()
            ToastUtil2.show("参数错误，请重试")
            // Returning here keeps setContentView from being called with an invalid layout id.
            return
        }
        setContentView(layoutId)
        // The layout passed in must contain a Toolbar with the id toolbar; otherwise assigning the
        // null lookup to a non-null Toolbar throws.
        val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(title)
    }
}
