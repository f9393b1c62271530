/*
 * Shows and edits the signed-in LeanCloud user's profile: avatar, email, nickname, password,
 * phone, account ID, QQ, Weibo and WeChat bindings, and account deletion. onCreate wires each row
 * to a handler. onResume re-reads the current user, and refreshBindingViews repaints the labels;
 * every successful bind or unbind callback calls it again. An avatar change runs pick (request
 * 127), then crop, then a copy to the avatar path, then an upload with a user-only ACL, then
 * loadAvatar. Third-party rows authorize through UMShareAPI before writing to the user, and
 * deleting the account takes two confirmations, each rechecking the punishment and time-window
 * gates.
 */
package com.pl.getaway.component.Activity.user

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.leancloud.AVACL
import cn.leancloud.AVException
import cn.leancloud.AVFile
import cn.leancloud.AVObject
import cn.leancloud.AVUser
import cn.leancloud.callback.DeleteCallback
import cn.leancloud.callback.SaveCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pl.getaway.component.Activity.BaseActivity
import com.pl.getaway.component.Activity.getaway.GetAwayActivity
import com.pl.getaway.cropper.handler.CropImage
import com.pl.getaway.cropper.handler.CropImageView
import com.pl.getaway.databinding.ActivityUserInfoDetailBinding
import com.pl.getaway.databinding.DialogUnbindThirdPartyBottomsheetBinding
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DelayTaskUtil
import com.pl.getaway.util.DeviceUtil
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.util.StringUtil
import com.pl.getaway.util.permission.EasyPermissions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import app.shared.AccessibilityHelper
import app.shared.Analytics
import app.shared.Callback
import app.shared.CircleCropTransformation
import app.shared.ClipboardUtil
import app.shared.DensityUtil
import io.reactivex.disposables.CompositeDisposable
import de.greenrobot.event.EventBus
import com.pl.getaway.util.FileUtil
import app.shared.LoadingDialog
import app.shared.MemberChangedEvent
import app.shared.OauthUserInfo
import app.shared.PathUtil
import app.shared.PreferenceHelper
import app.shared.PunishState
import app.shared.AppDatabase
import app.shared.StatusBarUtil
import app.shared.ToastUtil
import app.shared.ToastUtil2
import java.io.File
import java.io.FileNotFoundException

/**
 * Most handlers take the activity as an explicit context argument even though they are members.
 * The nested callback classes hold that same reference so they can repaint the rows after
 * asynchronous LeanCloud saves finish.
 */
class UserInfoDetailActivity : BaseActivity() {
    private lateinit var binding: ActivityUserInfoDetailBinding
    /**
     * Read once at construction and again in every onResume, so changes made on screens opened
     * from here (phone, nickname, email) show up when the user returns. Null means no login and
     * closes the screen in onCreate.
     */
    var getawayUser: LeanCloudUser? = LeanCloudUser.getCurrentLoginUser()
    private val disposables = CompositeDisposable()
    /**
     * Set after the first storage permission request, so later avatar taps in this activity
     * instance open the picker instead of asking again, whether or not the permission was granted.
     */
    private var storagePermissionRequested = false
    /**
     * Created lazily by uploadAvatar and reused for later uploads.
     */
    private var loadingDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, window.decorView as ViewGroup, true, R.color.new_ui_status_bar)
        binding = ActivityUserInfoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.user_info_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // binding is inflated before this check, so it is already initialized when the activity
        // finishes here.
        if (getawayUser == null) {
            ToastUtil2.show("登录信息失效，请重新登录")
            finish()
            return
        }

        // Each row forwards to a handler that receives the activity and the tapped view; the
        // password handler uses that view for its DelayTaskUtil check.
        binding.userInfoEmailWrap.setOnClickListener { onSetEmailClicked(this, it) }
        binding.userInfoNickNameWrap.setOnClickListener { onSetNickNameClicked(this, it) }
        binding.userInfoPassword.setOnClickListener { onSetPasswordClicked(this, it) }
        binding.userInfoPhoneWrap.visibility = View.VISIBLE
        binding.userInfoPhoneWrap.setOnClickListener { onSetPhoneClicked(this, it) }
        binding.userInfoAvatarWrap.setOnClickListener { onPickAvatarClicked(this, it) }
        binding.bindQqWrap.setOnClickListener { onQqClicked(this, it) }
        binding.bindWeiboWrap.setOnClickListener { onWeiboClicked(this, it) }
        binding.bindWeixinWrap.setOnClickListener { onWeixinClicked(this, it) }
        // The label is built as HTML, a main text plus a smaller hint, and rendered through
        // Html.fromHtml.
        binding.userNameWrap.text = Html.fromHtml(StringUtil.wrapWithSmallTags("账号ID", "(点击复制)", 3))
        binding.userNameWrap.setOnClickListener { onCopyAccountIdClicked(this, it) }
        binding.unactiveAccount.setOnClickListener { onCancelAccountClicked(this, it) }
        // Only the avatar is loaded here; the text rows are filled by refreshBindingViews from
        // onResume.
        loadAvatar()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        getawayUser = LeanCloudUser.getCurrentLoginUser()
        refreshBindingViews()
    }

    private fun onQqClicked(context: UserInfoDetailActivity, view: View) {
        // The bind action is wrapped as a Callback so it can either run now or be handed to the
        // bottom sheet as its rebind choice.
        val bind = Callback { authQq(context) }
        // A non-empty QQ nickname on the user counts as an existing binding, and the sheet then
        // offers rebind or unbind, both gated by requireBindPhone. With no binding, authorization
        // starts directly without the phone check.
        if (!context.getawayUser?.getThirdPartyNickname("qq").isNullOrEmpty()) {
            context.showRebindSheet("QQ", bind, Callback { unbindQq(context) })
            return
        }
        bind.call()
    }

    private fun authQq(context: UserInfoDetailActivity) {
        val config = UMShareConfig()
        // Asks the share SDK to authorize when fetching user info, so getPlatformInfo returns a
        // freshly authorized profile map.
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(context).let { umShareAPI ->
            umShareAPI.setShareConfig(config)
            umShareAPI.getPlatformInfo(context, SHARE_MEDIA.QQ, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {}
                override fun onComplete(share_media: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
                    // The SDK's profile map is converted into OauthUserInfo and written to the
                    // LeanCloud user; BindQqCallback reports the result of that save.
                    val oauthUserInfo = OauthUserInfo.fromQq(map)
                    context.getawayUser?.bindThirdParty(
                        oauthUserInfo, BindQqCallback(context)
                    )
                }

                override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                    ToastUtil2.show("绑定QQ失败：" + throwable?.message)
                }

                override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                    ToastUtil2.show("已取消绑定QQ")
                }
            })
        }
    }

    private fun unbindQq(context: UserInfoDetailActivity) {
        // The SDK-side QQ authorization is removed first. Only when that completes is the binding
        // cleared on the user, using the platform key and its union-id field name; an error or a
        // cancel leaves the stored binding untouched.
        UMShareAPI.get(context).deleteOauth(context, SHARE_MEDIA.QQ, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA?) {}
            override fun onComplete(share_media: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
                context.getawayUser?.unbindThirdParty("qq", "_qq_unionid", UnbindQqCallback(context))
            }

            override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                ToastUtil2.show("绑定QQ失败：" + throwable?.message)
            }

            override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                ToastUtil2.show("已取消绑定QQ")
            }
        })
    }

    /**
     * Receives the result of the unbind save: a null exception means success and repaints the
     * rows, otherwise the exception text is shown and the screen is left as it was.
     */
    class UnbindQqCallback(private val context: UserInfoDetailActivity) : SaveCallback<AVObject>() {
        override fun done(e: AVException?) {
            if (e == null) {
                ToastUtil2.show("已解绑QQ")
                context.refreshBindingViews()
            } else {
                ToastUtil2.show("解绑QQ失败了，请重试: $e")
            }
        }
    }

    /**
     * Receives the result of the bind save: a null exception means success and repaints the rows,
     * so the QQ label changes to the new nickname; otherwise the error message is shown.
     */
    class BindQqCallback(private val context: UserInfoDetailActivity) : SaveCallback<AVObject>() {
        override fun done(e: AVException?) {
            if (e == null) {
                ToastUtil2.show("绑定QQ成功")
                context.refreshBindingViews()
            } else {
                ToastUtil2.show("绑定QQ失败了，请重试：\n" + e.message)
            }
        }
    }

    /**
     * Follows the same flow as onQqClicked, using the "weibo" key and SHARE_MEDIA.SINA.
     */
    private fun onWeiboClicked(context: UserInfoDetailActivity, view: View) {
        val bind = Callback { authWeibo(context) }
        if (!context.getawayUser?.getThirdPartyNickname("weibo").isNullOrEmpty()) {
            context.showRebindSheet("微博", bind, Callback { unbindWeibo(context) })
            return
        }
        bind.call()
    }

    private fun authWeibo(context: UserInfoDetailActivity) {
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(context).let { umShareAPI ->
            umShareAPI.setShareConfig(config)
            umShareAPI.getPlatformInfo(context, SHARE_MEDIA.SINA, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {}
                override fun onComplete(share_media: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
                    // The Weibo profile map is converted with fromWeibo and saved onto the user;
                    // BindWeiboCallback handles the outcome.
                    val oauthUserInfo = OauthUserInfo.fromWeibo(map)
                    context.getawayUser?.bindThirdParty(oauthUserInfo, BindWeiboCallback(context))
                }

                override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                    ToastUtil2.show("绑定微博失败：" + throwable?.message)
                }

                override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                    ToastUtil2.show("已取消绑定微博")
                }
            })
        }
    }

    private fun unbindWeibo(context: UserInfoDetailActivity) {
        // The Weibo authorization is deleted in the SDK before the "weibo" binding and its
        // union-id field are cleared on the user.
        UMShareAPI.get(context).deleteOauth(context, SHARE_MEDIA.SINA, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA?) {}
            override fun onComplete(share_media: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
                context.getawayUser?.unbindThirdParty("weibo", "_weibo_unionid", UnbindWeiboCallback(context))
            }

            override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                ToastUtil2.show("绑定微博失败：" + throwable?.message)
            }

            override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                ToastUtil2.show("已取消绑定微博")
            }
        })
    }

    class UnbindWeiboCallback(private val context: UserInfoDetailActivity) : SaveCallback<AVObject>() {
        override fun done(e: AVException?) {
            if (e == null) {
                ToastUtil2.show("已解绑微博")
                context.refreshBindingViews()
            } else {
                ToastUtil2.show("解绑微博失败了，请重试: $e")
            }
        }
    }

    class BindWeiboCallback(private val context: UserInfoDetailActivity) : SaveCallback<AVObject>() {
        override fun done(e: AVException?) {
            if (e == null) {
                ToastUtil2.show("绑定微博成功")
                context.refreshBindingViews()
            } else {
                ToastUtil2.show("绑定微博失败了，请重试：\n" + e.message)
            }
        }
    }

    /**
     * Follows the same flow as onQqClicked, using the "weixin" key and SHARE_MEDIA.WEIXIN.
     */
    private fun onWeixinClicked(context: UserInfoDetailActivity, view: View) {
        val bind = Callback { authWeixin(context) }
        if (!context.getawayUser?.getThirdPartyNickname("weixin").isNullOrEmpty()) {
            context.showRebindSheet("微信", bind, Callback { unbindWeixin(context) })
            return
        }
        bind.call()
    }

    private fun authWeixin(context: UserInfoDetailActivity) {
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(context).let { umShareAPI ->
            umShareAPI.setShareConfig(config)
            umShareAPI.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {}
                override fun onComplete(share_media: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
                    val oauthUserInfo = OauthUserInfo.fromWeixin(map)
                    context.getawayUser?.bindThirdParty(oauthUserInfo, BindWeixinCallback(context))
                }

                override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                    ToastUtil2.show("绑定微信失败：" + throwable?.message)
                }

                override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                    ToastUtil2.show("已取消绑定微信")
                }
            })
        }
    }

    private fun unbindWeixin(context: UserInfoDetailActivity) {
        // The WeChat authorization is deleted in the SDK before the "weixin" binding and its
        // union-id field are cleared on the user.
        UMShareAPI.get(context).deleteOauth(context, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA?) {}
            override fun onComplete(share_media: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
                context.getawayUser?.unbindThirdParty("weixin", "_weixin_unionid", UnbindWeixinCallback(context))
            }

            override fun onError(share_media: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                ToastUtil2.show("绑定微信失败：" + throwable?.message)
            }

            override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                ToastUtil2.show("已取消绑定微信")
            }
        })
    }

    class UnbindWeixinCallback(private val context: UserInfoDetailActivity) : SaveCallback<AVObject>() {
        override fun done(e: AVException?) {
            if (e == null) {
                ToastUtil2.show("已解绑微信")
                context.refreshBindingViews()
            } else {
                ToastUtil2.show("解绑微信失败了，请重试: $e")
            }
        }
    }

    class BindWeixinCallback(private val context: UserInfoDetailActivity) : SaveCallback<AVObject>() {
        override fun done(e: AVException?) {
            if (e == null) {
                ToastUtil2.show("绑定微信成功")
                context.refreshBindingViews()
            } else {
                ToastUtil2.show("绑定微信失败了，请重试：\n" + e.message)
            }
        }
    }

    private fun onCopyAccountIdClicked(context: UserInfoDetailActivity, view: View) {
        // Copies the user's objectId; the toast appears whatever copyText did, including when the
        // user is null.
        ClipboardUtil.copyText(context, context.getawayUser?.objectId)
        ToastUtil2.show("账号ID已复制到剪贴板")
    }

    private fun onCancelAccountClicked(context: UserInfoDetailActivity, view: View) {
        // Deletion is refused while a punishment is active or outside the time window
        // DelayTaskUtil allows for this view. The same two checks run again inside
        // CancelAccountDialog on each confirmation.
        if (PunishState.isPunishing()) {
            ToastUtil2.showRes(R.string.detail_set_set_in_punish)
            return
        }
        if (!DelayTaskUtil.canRunTask(context.binding.unactiveAccount)) {
            ToastUtil2.show("不在可修改时间，不能修改设置")
            return
        }
        context.showCancelAccountDialog()
    }

    private fun cancelAccount(context: UserInfoDetailActivity) {
        // Deletes the user object on the server. Local logout and cleanup happen only after
        // success, so a failed delete leaves the session as it was and only shows the error.
        LeanCloudHelper.deleteObject(context.getawayUser, object : DeleteCallback() {
            override fun done(avException: AVException?) {
                if (avException == null) {
                    // Local teardown runs in this order: sign out, clear stored session data,
                    // blank the remembered last-login id, then post MemberChangedEvent, and
                    // finally move to GetAwayActivity.
                    AVUser.logOut()
                    AppDatabase.clearSession()
                    PreferenceHelper.putString("main_tag_last_login_user_id", "")
                    EventBus.getDefault().post(MemberChangedEvent())
                    ToastUtil2.show("已注销账号！")
                    Analytics.onEvent("click_unactive")
                    GetAwayActivity.start(context)
                } else {
                    ToastUtil2.show("注销失败：" + avException.message)
                }
            }
        })
    }

    /**
     * Second confirmation; only its confirm button reaches cancelAccount.
     */
    private fun showCancelAccountWarning(context: UserInfoDetailActivity) {
        context.showWarningDialog(
            context,
            "注意！",
            "如果因注销账号导致损失，我们也是无法帮你捞回的。\n\n请反复确认无误再注销账号！"
        ) { cancelAccount(context) }
    }

    /**
     * First confirmation. Its confirm button opens showCancelAccountWarning, so deleting the
     * account takes two confirmed dialogs.
     */
    private fun showCancelAccountDialog() {
        showWarningDialog(
            this,
            "注意！",
            "注销后，所有数据都会丢失，包括高级会员、保证金、积分、使用统计、设置等\n\n确认要注销账号吗？"
        ) { showCancelAccountWarning(this) }
    }

    private fun onSetEmailClicked(context: UserInfoDetailActivity, view: View) {
        context.startActivity(Intent(context, SetEmailActivity::class.java))
    }

    private fun onSetNickNameClicked(context: UserInfoDetailActivity, view: View) {
        context.startActivity(Intent(context, SetNickNameActivity::class.java))
    }

    private fun onSetPasswordClicked(context: UserInfoDetailActivity, view: View) {
        // The DelayTaskUtil gate is checked first and fails silently; only after it passes does an
        // active punishment produce a message.
        if (!DelayTaskUtil.canRunTask(view)) {
            return
        }
        if (PunishState.isPunishing()) {
            ToastUtil.show(view, R.string.detail_set_set_in_punish)
            return
        }
        context.startActivity(Intent(context, SetPasswordAcrivity::class.java))
    }

    private fun onSetPhoneClicked(context: UserInfoDetailActivity, view: View) {
        context.startActivity(Intent(context, SetPhoneActivity::class.java))
    }

    private fun onPickAvatarClicked(context: UserInfoDetailActivity, view: View) {
        // The storage permission is requested only when AccessibilityHelper reports enabled, no
        // request has been made yet in this activity, the device is below Android 11 and
        // WRITE_EXTERNAL_STORAGE is missing. That tap only asks. For example, a first tap without
        // the permission makes the request, and a second tap opens the picker because the flag is
        // now set.
        if (AccessibilityHelper.isEnabled() && !context.storagePermissionRequested && !DeviceUtil.isAndroid11Plus && !EasyPermissions.hasPermissions(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            context.storagePermissionRequested = true
            try {
                EasyPermissions.requestPermissions(
                    context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10
                )
            } catch (e: Exception) {
                ToastUtil2.show("申请权限失败，请重试")
            }
        } else {
            // Opens the image picker; its result comes back to onActivityResult under request code
            // 127.
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            context.startActivityForResult(intent, 127)
        }
    }

    private fun onDialogCancelClicked(behavior: BottomSheetDialog, view: View) =
        behavior.dismiss()

    /**
     * Forces the sheet fully open once it is shown, so all three buttons are visible.
     */
    private fun expandBottomSheet(behavior: BottomSheetBehavior<*>, dialog: DialogInterface) {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Closes the sheet, then hands the rebind action to requireBindPhone, which either runs it or
     * shows the bind-phone tip.
     */
    private fun onRebindClicked(
        dialog: BottomSheetDialog,
        context: UserInfoDetailActivity,
        name: String,
        rebind: Callback,
        view: View
    ) {
        dialog.dismiss()
        context.requireBindPhone(name, rebind)
    }

    /**
     * Closes the sheet, then hands the unbind action to requireBindPhone, so a binding can only be
     * removed once the phone check passes.
     */
    private fun onUnbindClicked(
        dialog: BottomSheetDialog,
        context: UserInfoDetailActivity,
        name: String,
        unbind: Callback,
        view: View
    ) {
        dialog.dismiss()
        context.requireBindPhone(name, unbind)
    }

    /**
     * Content of the deletion confirmation dialog. The positive text is a fixed deletion label,
     * the negative text comes from baseActivity's resources, and owner supplies the view used for
     * the time-window check.
     */
    class CancelAccountDialog(
        private val baseActivity: BaseActivity,
        private val title: String,
        private val msg: String,
        private val owner: UserInfoDetailActivity,
        private val onConfirm: Callback
    ) : DialogUtil.IndexedDialogCallback() {
        override fun getTitle() = title
        override fun getMessage() = msg
        override fun getSelectedIndex() = 5
        override fun getPositiveText() = "确认注销"
        override fun getNegativeText() = baseActivity.getString(R.string.cancel)
        /**
         * Re-checks the punishment state and the DelayTaskUtil window each time it is invoked.
         * Only when both pass does it run onConfirm and return true; otherwise it returns false,
         * with a message only in the punishment case.
         */
        override fun keepOnRotate(): Boolean =
            if (PunishState.isPunishing()) {
                ToastUtil2.showRes(R.string.detail_set_set_in_punish)
                false
            } else {
                if (!DelayTaskUtil.canRunTask(owner.binding.unactiveAccount)) {
                    false
                } else {
                    onConfirm.call()
                    true
                }
            }
    }

    /**
     * Shows CancelAccountDialog through DialogUtil on this activity; the activity argument is
     * passed to the dialog, which uses it only for the cancel-button text.
     */
    fun showWarningDialog(
        activity: BaseActivity,
        title: String,
        msg: String,
        onSettingClicked: Callback
    ) {
        DialogUtil.showFreeModeDialog(this, CancelAccountDialog(activity, title, msg, this, onSettingClicked))
    }

    /**
     * Tip dialog used by requireBindPhone. The platform name is inserted into the message, and the
     * positive button opens SetPhoneActivity.
     */
    class BindPhoneTipCallback(
        private val name: String,
        private val activity: UserInfoDetailActivity
    ) : DialogUtil.DefaultDialogCallback() {
        override fun getTitle(): String {
            return "请先绑定手机号"
        }

        override fun getMessage(): String {
            return "当前账号尚未绑定手机号，解绑${name}会导致账号丢失\n\n请绑定手机号后再操作"
        }

        override fun getPositiveText(): String {
            return "前往绑定"
        }

        override fun getNegativeText(): String {
            return "取消"
        }

        override fun onPositiveClick() {
            val intent: Intent = Intent(activity, SetPhoneActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * 弹出重新绑定/解除绑定第三方账号的底部对话框
     *
     * @return 总是返回 true
     */
    fun showRebindSheet(
        name: String,
        rebind: Callback,
        unbind: Callback
    ): Boolean {
        ///底部弹出
        val dialog: BottomSheetDialog = object : BottomSheetDialog(this) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
            }
        }
        // Inflated without a parent; setContentView below places the root inside the dialog's
        // sheet container.
        val bottomsheetBinding: DialogUnbindThirdPartyBottomsheetBinding =
            DialogUnbindThirdPartyBottomsheetBinding.inflate(LayoutInflater.from(this), null, false)
        bottomsheetBinding.rebind.text = "重新绑定${name}"
        bottomsheetBinding.unbind.text = "解除绑定${name}"
        val baseActivity: UserInfoDetailActivity? = this
        bottomsheetBinding.rebind.setOnClickListener {
            this.onRebindClicked(dialog, baseActivity!!, name, rebind, it)
        }
        bottomsheetBinding.unbind.setOnClickListener {
            this.onUnbindClicked(dialog, baseActivity!!, name, unbind, it)
        }
        bottomsheetBinding.cancel.setOnClickListener { this.onDialogCancelClicked(dialog, it) }
        dialog.setContentView(bottomsheetBinding.root)
        // The behavior belongs to the container that holds the content, so root.parent is read
        // only after setContentView has placed the root there.
        val behavior: BottomSheetBehavior<*> =
            BottomSheetBehavior.from(bottomsheetBinding.root.parent as View)
        // Expanding in the show listener applies once the dialog is on screen, every time this
        // sheet is shown.
        dialog.setOnShowListener { di ->
            this.expandBottomSheet(
                behavior,
                di
            )
        }
        dialog.show()
        return true
    }

    /**
     * Runs the action only when the user has a phone number that is either verified or does not
     * match the 11-digit pattern (1, then 3 to 9, then nine more digits). An empty number, or a
     * matching unverified one, shows BindPhoneTipCallback instead. For example, "13812345678"
     * unverified shows the tip, the same number verified runs the action, and "" shows the tip.
     */
    private fun requireBindPhone(name: String, action: Callback) {
        // 手机号格式正确但尚未验证时，要求先绑定手机号
        if (!TextUtils.isEmpty(getawayUser!!.mobilePhoneNumber)
            && Regex("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}\$")
                .matches(
                    getawayUser!!.mobilePhoneNumber
                )
            && !getawayUser!!.isMobilePhoneVerified
        ) {
            DialogUtil.showCallbackDialogForActivity(this@UserInfoDetailActivity, BindPhoneTipCallback(name, this))
            return
        }
        // A number that reaches here is either verified or outside the mobile pattern, and in both
        // cases the action runs.
        if (!TextUtils.isEmpty(getawayUser!!.mobilePhoneNumber)) {
            action.call()
            return
        }
        DialogUtil.showCallbackDialogForActivity(this@UserInfoDetailActivity, BindPhoneTipCallback(name, this))
    }

    /**
     * Both paths crop the image to a circle. A remote URL shows the default icon while it loads
     * and again if loading fails.
     */
    fun loadAvatar() {
        val avatarUrl = getawayUser?.avatarUrl
        if (TextUtils.isEmpty(avatarUrl)) {
            Picasso.get().load(R.drawable.default_avatar_icon)
                .transform(CircleCropTransformation())
                .into(binding.userInfoAvatar)
        } else {
            Picasso.get().load(avatarUrl).placeholder(R.drawable.default_avatar_icon)
                .error(R.drawable.default_avatar_icon).transform(CircleCropTransformation())
                .into(binding.userInfoAvatar)
        }
    }

    private fun uploadAvatar() {
        try {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this)
            }
            loadingDialog!!.showMessage("正在上传头像~")
            // Reads the cropped image that onActivityResult copied to the avatar path.
            val imageFile = File(PathUtil.getAvatarPath())
            // With no user, the dialog is hidden and nothing is uploaded.
            val user: LeanCloudUser = getawayUser ?: run {
                loadingDialog!!.hide()
                return
            }
            // The stored file name is the user's objectId followed by the local file name.
            val file = AVFile.withFile(user.objectId + imageFile.name, imageFile)
            // 设置读写权限为只有该用户可读写s
            val acl = AVACL()
            acl.setPublicReadAccess(false)
            acl.setReadAccess(
                this@UserInfoDetailActivity.getawayUser, true
            )
            acl.setWriteAccess(
                this@UserInfoDetailActivity.getawayUser, true
            )
            acl.setPublicWriteAccess(false)
            file.acl = acl
            // On success the uploaded file's URL becomes the user's avatarUrl, and saveEventually
            // stores it. On success or failure, loadAvatar repaints the avatar and the loading
            // dialog is hidden.
            LeanCloudHelper.saveObjectWithCallback(file, object : SaveCallback<AVFile>() {
                override fun done(e: AVException?) {
                    if (e == null) {
                        this@UserInfoDetailActivity.getawayUser?.let {
                            it.avatarUrl = file.url
                            it.saveEventually()
                        }
                        ToastUtil2.show("上传头像成功")
                    } else {
                        ToastUtil2.show("上传头像出错，请重试")
                    }
                    loadAvatar()
                    loadingDialog!!.hide()
                }
            })
        } catch (e: FileNotFoundException) {
            // A missing avatar file only prints the stack trace; no message is shown to the user.
            e.printStackTrace()
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // handle result of CropImageActivity
        super.onActivityResult(requestCode, resultCode, data)
        // Second step of the avatar flow: the crop result's uri path is copied to the avatar path
        // and then uploaded. Both !! reads expect data that carries a CropImage.ActivityResult
        // under this extra key.
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            val result: CropImage.ActivityResult =
                data!!.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT")!!
            // 复制出来
            FileUtil.copyFile(result.uri.path, PathUtil.getAvatarPath())
            uploadAvatar()
        } else if (requestCode == 127 && resultCode == Activity.RESULT_OK) {
            // First step of the avatar flow: the picked image goes to the cropper as an oval,
            // fixed-ratio crop sized 180 dp square and saved as PNG, and start(this) sends the
            // result back here. A pick with no data URI does nothing.
            if (data!!.data != null) {
                val uri: Uri? = data.data
                CropImage.activity(uri)
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setFixAspectRatio(true)
                    .setAutoZoomEnabled(true)
                    .setInitialCropWindowPaddingRatio(0f)
                    .setRequestedSize(
                        DensityUtil.dp2px(180f)
                            .toInt(), DensityUtil.dp2px(180f).toInt()
                    )
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .start(this)
            }
        }
    }

    fun refreshBindingViews() {
        // With no user, only the email, nickname and phone labels are blanked; the other rows keep
        // their text.
        if (getawayUser == null) {
            binding.userInfoEmail.text = ""
            binding.userInfoNickName.text = ""
            binding.userInfoPhone.text = ""
            return
        }
        getawayUser!!.let { user ->
            binding.userInfoEmail.text = if (user.email != null) user.email else "点击设置邮箱"
            binding.userInfoNickName.text =
                if (user.nickName != null) user.nickName else "点击设置昵称"
            binding.userName.text = user.objectId
            // Phone label cases: an empty number shows the bind prompt, an unverified number is
            // followed by the verify hint, for example "13812345678(点击验证手机号)", and a verified
            // number is shown alone.
            var phoneStr = "点击绑定手机"
            if (!TextUtils.isEmpty(user.mobilePhoneNumber)) {
                phoneStr = user.mobilePhoneNumber
                if (!user.isMobilePhoneVerified()) {
                    phoneStr += "(点击验证手机号)"
                }
            }
            binding.userInfoPhone.text = phoneStr
            // Each third-party row shows the stored nickname when it is non-empty and a bind
            // prompt otherwise. The same non-empty check is what the click handlers treat as
            // bound.
            var weixin = ""
            val thirdPartyWeixin = user.getThirdPartyNickname("weixin")
            if (!TextUtils.isEmpty(thirdPartyWeixin)) {
                weixin += thirdPartyWeixin
                binding.bindWeixin.text = weixin
            } else {
                binding.bindWeixin.text = "点击绑定微信"
            }
            var qq = ""
            val thirdPartyQq = user.getThirdPartyNickname("qq")
            if (!TextUtils.isEmpty(thirdPartyQq)) {
                qq += thirdPartyQq
                binding.bindQq.text = qq
            } else {
                binding.bindQq.text = "点击绑定QQ"
            }
            var weibo = ""
            val thirdPartyWeibo = user.getThirdPartyNickname("weibo")
            if (!TextUtils.isEmpty(thirdPartyWeibo)) {
                weibo += thirdPartyWeibo
                binding.bindWeibo.text = weibo
            } else {
                binding.bindWeibo.text = "点击绑定微博"
            }
        }
    }
}
