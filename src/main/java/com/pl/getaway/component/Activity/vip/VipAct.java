/*
 * Opens the VIP screen, passing a pay-way index and a flag to show the purchase dialog as intent
 * extras that initFragment reads back with the same keys and defaults. CLEAR_TOP makes the launch
 * return to an existing VIP screen instead of stacking another one, and opening the screen marks
 * the member purchase guide hint as shown.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;

import app.shared.AppConfig;

public class VipAct extends SimpleModeContainerActivity {
    public static Intent createIntent(Context context) {
        // Defaults to page 0 with no purchase dialog, the same values initFragment falls back to
        // when extras are missing.
        return createIntentWithArgs(context, 0, false);
    }

    public static Intent createIntentWithArgs(Context context, int selectPayWay, boolean showPurchaseDialog) {
        Intent intent = new Intent(context, VipAct.class);
        intent.putExtra("vip_selected_page", selectPayWay);
        intent.putExtra("args_show_purchase_dialog", showPurchaseDialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void initFragment() {
        Intent intent = getIntent();
        int selectPayWay = intent.getIntExtra("vip_selected_page", 0);
        boolean showPurchaseDialog = intent.getBooleanExtra("args_show_purchase_dialog", false);
        fragment = VipFrag.newInstance(selectPayWay, showPurchaseDialog);
        AppConfig.setHintShown("buy_member_guide");
    }
}
