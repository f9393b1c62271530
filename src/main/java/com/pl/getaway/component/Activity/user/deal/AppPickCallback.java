/*
 * Receives the app picked from the picker that UsageTypeDialog opens for its app item, and stores
 * its package on the shared limit as an app-type limit. The dialog's items are rebuilt so that the
 * app entry is labelled with that package and the same item stays checked. A package that is an
 * app category name also triggers the owner's confirmation.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.pm.ApplicationInfo;

import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.deal.DealDesc;

import app.shared.Callback2;

public class AppPickCallback implements Callback2<ApplicationInfo> {
    public final UsageTypeDialog owner;
    /**
     * The item position to keep checked after relabelling; UsageTypeDialog passes 3.
     */
    public final int index;

    public AppPickCallback(UsageTypeDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void call(ApplicationInfo applicationInfo) {
        owner.limit.limitUsageType = "type_app";
        owner.limit.limitedPackage = applicationInfo.packageName;
        owner.dialog.items(new CharSequence[]{
                DealDesc.UsageLimit.getUsageTypeDesc("type_pomo", null),
                DealDesc.UsageLimit.getUsageTypeDesc("type_sleep", null),
                DealDesc.UsageLimit.getUsageTypeDesc("type_monitor", null),
                DealDesc.UsageLimit.getUsageTypeDesc("type_app", owner.limit.limitedPackage)
        }, index);
        if (AppCategoryHelper.isCategoryName(owner.limit.limitedPackage))
            UsageTypeDialog.requestConfirm(owner);
    }
}
