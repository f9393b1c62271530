/*
 * Shows the signed-in user's avatar, nickname and id, and handles the detail, logout and
 * manual-sync buttons wired in onCreate. Logout can take one of three paths: it is blocked during
 * a punishment, it shows the login-expired dialog once the stored 403 count reaches 5, or it asks
 * for confirmation and then clears the session. Manual sync shares two preference values with
 * logout. The 403 counter is reset to 0 by a confirmed sync, and the last manual sync time limits
 * non-members to one sync per 24 hours. Feature flags hide the deal, points-market and coupon
 * cards.
 */
package com.pl.getaway.component.Activity.user

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.vip.VipDescHelper
import com.pl.getaway.databinding.ActivityUserInfoBinding
import com.pl.getaway.db.CouponSaver
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.util.DelayTaskUtil
import com.pl.getaway.util.WePayManager
import com.pl.getaway.view.DialogFragment
import com.pl.getaway.view.SimpleDialog
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import app.shared.ToastUtil
import app.shared.ToastUtil2
import app.shared.PreferenceHelper
import app.shared.PrefUtil
import app.shared.TimeUtil
import app.shared.Analytics
import app.shared.CircleCropTransformation
import app.shared.FeatureFlags
import app.shared.PunishState
import app.shared.StatusBarUtil
import app.shared.SyncHelper
import app.shared.AccountUtil
import app.shared.CloudSync
import kotlin.math.abs

class UserInfoActivity : BaseActivity() {
    /**
     * The binding is assigned in onCreate before any listener, loadAvatar or onResume can read it.
     */
    lateinit var binding: ActivityUserInfoBinding

    fun onNavigationClick(v: View) {
        onBackPressed()
    }

    fun onUserDetailClick(v: View) {
        val intent = Intent(this, UserInfoDetailActivity::class.java)
        startActivity(intent)
    }

    fun onLogoutButtonClick(v: View) {
        if (!DelayTaskUtil.canRunTask(v)) return
        // The punishment check comes first, so while punishing the user never sees the
        // expired-login dialog or the logout dialog.
        if(PunishState.isPunishing()) {
            ToastUtil.show(v, R.string.detail_set_set_in_punish)
        } else if(PrefUtil.getInt("lean_cloud_error_403_count", 0) >= 5) {
            // 403错误次数过多，提示登录状态失效
            showLoginExpiredDialog(this@UserInfoActivity)
        } else {
            showLogoutDialog()
        }
    }

    fun onManualSyncClick(v: View) {
        // 非会员一天内只能手动同步一次
        val lastSyncTimeMillis = PreferenceHelper.getLong("last_manul_sync_data_millis", 0L)
        // Example: with the last sync at T and the clock at T+23h, the gap is under 24h, so a
        // non-member gets the purchase screen; at T+25h the dialog opens. Because of abs, a clock
        // set earlier than the stored time also counts as inside the window. The default of 0 lets
        // the first sync through.
        if(!WePayManager.getInstance().isMember && abs(TimeUtil.getSyncedTimeMillis() - lastSyncTimeMillis) < 24 * 3600_000L) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.other_sync_setting)
            return
        }
        DialogUtil.showCallbackDialogForActivity(this, object : DialogUtil.DefaultDialogCallback() {
            override fun getTitle(): String {
                return getString(R.string.manual_sync_data_to_cloud)
            }

            override fun getMessage(): String {
                return "同步设置到云端，会把云端的旧数据清除，是否开始同步？"
            }

            override fun getPositiveText(): String {
                return "开始同步"
            }

            override fun getNeutralText(): String {
                return "不同步"
            }

            override fun onPositiveClick() {
                // 重置403错误计数
                PrefUtil.putInt("lean_cloud_error_403_count", 0)
                SyncHelper.sync(this@UserInfoActivity, true, false)
                // The time is stored as soon as sync is started, so the 24-hour window starts from
                // the request, whatever the sync result.
                PreferenceHelper.putLong("last_manul_sync_data_millis", TimeUtil.getSyncedTimeMillis())
            }
        })
    }

    /**
     * Draws the current user's avatar as a circle. When there is no URL, the default drawable is
     * used directly. When there is a URL, the same drawable serves as the placeholder and as the
     * error image.
     */
    fun loadAvatar() {
        val currentLoginUser = LeanCloudUser.getCurrentLoginUser()
        val avatarUrl = currentLoginUser?.getAvatarUrl()
        var requestCreator: RequestCreator
        // TextUtils.isEmpty is true for null as well, so having no logged-in user also falls back
        // to the default image.
        if (TextUtils.isEmpty(avatarUrl)) {
                requestCreator = Picasso.get().load(R.drawable.default_avatar_icon)
            .transform(CircleCropTransformation())
        } else {
                requestCreator = Picasso.get().load(avatarUrl)
            .placeholder(R.drawable.default_avatar_icon).error(R.drawable.default_avatar_icon)
            .transform(CircleCropTransformation())
        }
        requestCreator.into(binding.userInfoAvatar)
    }

    /**
     * The note is added only when the "both_tag_make_deal_enable" preference is true. On confirm,
     * CloudSync.onLogout runs before AccountUtil.logout(true), then a toast, an analytics event
     * and finish follow.
     */
    fun showLogoutDialog() {
        val loginSource = if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) "\n\n注意：退出登录后重新登录会导致抵扣戒机保证金哦" else ""
        val builder = object : SimpleDialog.Builder(R.style.SimpleDialogLight) {
            override fun onPositiveActionClicked(fragment: DialogFragment) {
                CloudSync.onLogout()
                AccountUtil.logout(true)
                ToastUtil2.show("已退出登录！")
                Analytics.onEvent("click_logout")
                finish()
                super.onPositiveActionClicked(fragment)
            }
        }
        builder.message("为防止作弊，在退出登录时，会将本地的积分清空。\n\n但您的积分信息仍然保存在云端，登录时即可恢复。$loginSource")
            .positiveAction("继续退出").negativeAction(getString(R.string.cancel))
        val dialogFragment = DialogFragment.newInstance(builder)
        dialogFragment.show(supportFragmentManager, null)
    }

    /**
     * The activity is passed to LoginExpiredDialog, which finishes it after logging out.
     */
    fun showLoginExpiredDialog(activity: BaseActivity) {
        DialogUtil.showCallbackDialogForActivity(activity, LoginExpiredDialog(activity))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(
            this,
            window.decorView as ViewGroup,
            true,
            R.color.new_ui_status_bar
        )

        binding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.user_info_title)
        binding.toolbar.setNavigationIcon(R.drawable.arraw_back_black)
        binding.toolbar.navigationContentDescription = "返回"
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
        binding.userInfoDetail.setOnClickListener(this::onUserDetailClick)

        binding.logOut.setOnClickListener(this::onLogoutButtonClick)
        binding.syncData.setOnClickListener(this::onManualSyncClick)

        // The avatar is loaded only here, not in onResume, so it is drawn once per creation.
        loadAvatar()
        
        // 隐藏未开启功能的入口
        if(!FeatureFlags.breakDealEnabled && !FeatureFlags.makeDealEnabled) {
            binding.dealCard.visibility = View.GONE
        }
        if(!FeatureFlags.pointsMarketEnabled) {
            binding.memberCardLayout.visibility = View.GONE
            binding.pointsMarketCard.visibility = View.GONE
        }
        if(!FeatureFlags.couponEnabled) {
            binding.myCreatedCouponsCard.visibility = View.GONE
        }

        CouponSaver.checkCoupon()
    }


    /**
     * The name is read again every time the screen comes back to the foreground, for example on
     * return from UserInfoDetailActivity.
     */
    override fun onResume() {
        super.onResume()
        val currentLoginUser = LeanCloudUser.getCurrentLoginUser()
        currentLoginUser?.let {
            val nickName = currentLoginUser.getNickName()
            // A null nickname shows the placeholder text, and the object id is the description.
            // With no user, the text is blanked.
            binding.userInfoNickName.setTitleAndDesc(nickName ?: "尚未设置昵称", currentLoginUser.getObjectId())
        } ?: kotlin.run {
            binding.userInfoNickName.setText("")
        }
    }
}
