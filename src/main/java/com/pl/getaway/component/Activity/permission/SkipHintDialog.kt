/*
 * Supplies the texts for a dialog asking whether to stop checking one permission, and picks the
 * message from the skip preference key it was given. Choosing the positive "don't ignore" button
 * unchecks the switch passed in.
 */
package com.pl.getaway.component.Activity.permission

import android.text.TextUtils
import com.pl.getaway.getaway.fast.R
import com.pl.getaway.util.DialogUtil
import com.pl.getaway.view.SwitchTextView

class SkipHintDialog(
    private val skipKey: String,
    private val activity: CheckPermissionActivity,
    private val switchView: SwitchTextView,
) : DialogUtil.DefaultDialogCallback() {
    override fun getNeutralText(): String? = "仍然忽略"
    /**
     * The admin and accessibility keys share one hint, and any key not matched here, such as
     * skip_notification, gets the general hint.
     */
    override fun getMessage(): CharSequence? = if (TextUtils.equals(skipKey, "skip_wall_paper")) activity.getString(R.string.skip_wall_paper_hint)
        else if (
            TextUtils.equals(skipKey, "skip_admin_permission") ||
            TextUtils.equals(skipKey, "skip_accessibility_permission")
        ) activity.getString(R.string.skip_admin_access_permission_hint)
        else if (TextUtils.equals(skipKey, "skip_battery_opt")) activity.getString(R.string.skip_battery_opt_hint)
        else activity.getString(R.string.skip_this_permission_hint)
    override fun getTitle(): String = "不再自动检测此权限吗？"
    override fun getPositiveText(): String = "不忽略"

    override fun onPositiveClick() {
        //选择不忽略时把开关恢复为未选中
        switchView.setChecked(false)
    }
}
