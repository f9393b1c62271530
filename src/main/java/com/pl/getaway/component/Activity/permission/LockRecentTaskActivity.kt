/*
 * Builds a screen with three actions: send the app to the background and open the launcher, open a
 * video guide page, or open a tutorial page in WebActivity. The video guide address comes from a
 * JSON string read once from the guide observable during onCreate. Below the buttons it embeds a
 * HideActivityTaskSettingCard with its lock_recent view hidden and its corners and shadow removed.
 * Settings changed in the card are written out whenever the activity stops.
 */
package com.pl.getaway.component.Activity.permission

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.shared.DensityUtil
import app.shared.StatusBarUtil
import com.alibaba.fastjson.JSON
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.WebActivity
import com.pl.getaway.component.fragment.setting.BackgroundVideoGuideCard
import com.pl.getaway.component.fragment.setting.HideActivityTaskSettingCard
import com.pl.getaway.databinding.ActivityLockRecentTaskBinding
import com.pl.getaway.db.setting.SettingsSaver
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.network.bean.BackgroundVideoGuideSrc
import com.pl.getaway.util.DeviceUtil

class LockRecentTaskActivity : BaseActivity() {
    private lateinit var binding: ActivityLockRecentTaskBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, window.decorView as ViewGroup, true, R.color.new_ui_status_bar)
        binding = ActivityLockRecentTaskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // take(1).blockingFirst() holds the main thread until the observable emits once, and the
        // cast throws ClassCastException if that value is not a String.
        val send5 = BackgroundVideoGuideCard.getBackgroundVideoGuideObs().take(1).blockingFirst() as String
        val backgroundVideoGuideSrc = JSON.parseObject(send5, BackgroundVideoGuideSrc::class.java)
        // The guide data is resolved once here and captured by the video button's listener, so
        // later changes to the source are not picked up while the screen is open.
        val guideData = backgroundVideoGuideSrc.getProperGuideData()
        binding.closeToSet.setOnClickListener { moveToBack(it) }
        binding.searchInVideo.setOnClickListener { openVideoGuide(guideData, it) }
        binding.searchInPic.setOnClickListener { openTutorial(it) }

        val settingPart = HideActivityTaskSettingCard(this).apply {
            // Inside apply this is the card's own findViewById, so it hides a child of the card
            // rather than a view of the activity layout.
            findViewById<View>(R.id.lock_recent).visibility = View.GONE
            setRadius(0f)
            // View elevation exists only from API 21. Setting it to zero, together with the zero
            // radius, makes the card look flat inside this screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                elevation = 0f
            }
        }
        // 负的左右边距使卡片横向铺满
        val layoutParamsSetting = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // For example, at a density of 3 each side gets a margin of -48 px.
            leftMargin = -DensityUtil.dpToPx(16f).toInt()
            rightMargin = -DensityUtil.dpToPx(16f).toInt()
        }
        binding.hideActivityTaskLayout.addView(settingPart, layoutParamsSetting)
    }


    override fun onStop() {
        super.onStop()
        // Writing from onStop persists whatever the embedded card changed, both when the user
        // leaves this screen and when it is closed.
        SettingsSaver.getInstance().saveInBackgroundNew()
    }

    private fun moveToBack(view: View) {
        // With false, the task moves back only if this activity is the task's root. Starting the
        // launcher afterwards shows the home screen either way.
        moveTaskToBack(false)
        DeviceUtil.startLauncher(this)
    }

    private fun openVideoGuide(data: BackgroundVideoGuideSrc.GuideData, view: View) {
        WebActivity.openUrl(this, data.videoUrls.getLockRecentUrl())
    }

    private fun openTutorial(view: View) {
        WebActivity.openUrl(this, "https://www.yuque.com/example-user/xa82bq/rbocov")
    }
}
