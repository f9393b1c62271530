/*
 * Turns a permission item action into a click on the given listener, passing the activity's
 * permissionLayout as the clicked view.
 */
package com.pl.getaway.component.Activity.permission

import android.view.View

class PermissionClickForwarder14(
    private val listener: View.OnClickListener,
    private val activity: CheckPermissionActivity,
) : PermissionRequestAdapter.PermissionItem.PermissionAction {
    override fun onAction() {
        listener.onClick(activity.permissionLayout)
    }
}
