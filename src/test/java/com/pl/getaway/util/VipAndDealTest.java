package com.pl.getaway.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.user.deal.DealMakeActivity;
import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;

import app.shared.PreferenceHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Membership and deals: with nothing paid (the pay stand-ins answer unpaid) the member-only
 * choices stay locked, and a deal made on DealMakeActivity carries its rule to the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VipAndDealTest {

    @Test
    public void unpaidUserGetsNoMemberOnlyWhiteList() {
        // As the app joins it once the policy is agreed to; the membership is read through the
        // app's provider as every screen reads it.
        GetAwayApplication.getInstance().onPolicyConfirmed();
        GetAwayApplication.getInstance().initLifecycleHandler();
        PreferenceHelper.putLong("both_tag_default_white_list_id", 5L);
        assertFalse(WePayManager.getInstance().isMember());
        assertEquals(1L, BaseSituationHandler.getDefaultPunishWhiteListSaverId());
    }

    @Test
    public void dealWithARuleGoesToPaymentWithIt() {
        DealMakeActivity activity = Robolectric.setupActivity(DealMakeActivity.class);
        ((EditText) activity.findViewById(R.id.background_unstable_et)).setText("30");
        activity.findViewById(R.id.break_deal_now).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealPaymentActivity.class.getName(), pay.getComponent().getClassName());
        DealPaymentSaver saver = JSON.parseObject(pay.getStringExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_json"), DealPaymentSaver.class);
        assertEquals(30 * 60000L, JSON.parseObject(saver.getDealDescJson(), DealDesc.class).backgroundUnstableMillis);
    }

    @Test
    public void dealWithoutARuleIsRefused() {
        DealMakeActivity activity = Robolectric.setupActivity(DealMakeActivity.class);
        activity.findViewById(R.id.break_deal_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请至少设置一项保证金抵扣规则", ShadowToast.getTextOfLatestToast());
    }
}
