/*
 * Shows the member center: a buy-member entry, an ad-based free member entry, a VIP status icon, a
 * free-VIP icon and an expiry label. refresh derives all of these from the payment manager, the ad
 * member helper and stored guide flags, and it runs at construction, on each activity resume while
 * the card is attached, and on member change events. Tapping either entry opens its screen and
 * dismisses that entry's click guide. refresh also dismisses a guide whose entry no longer
 * applies, so updateClickGuides, called last, hides its hint.
 */
package com.pl.getaway.component.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.ClickAdMember;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.MembershipManager;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SwitchTextView;

import app.shared.AppConfig;
import app.shared.Logger;
import app.shared.MemberChangedEvent;
import app.shared.TimeUtil;

/**
 * 会员中心卡片
 */
public class MemberCard extends AbsFrameLayoutCard {

    public ImageView vipIcon;
    public ImageView freeVipIcon;
    public TextView outDateText;
    public SwitchTextView adFreeSwitch;
    public SwitchTextView buyMemberSwitch;

    public MemberCard(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        cardContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_member, this);
        buyMemberSwitch = (SwitchTextView) findViewById(R.id.check_members);
        adFreeSwitch = (SwitchTextView) findViewById(R.id.click_ad_member);
        outDateText = (TextView) findViewById(R.id.check_members_out_date);
        vipIcon = (ImageView) findViewById(R.id.vip_icon);
        freeVipIcon = (ImageView) findViewById(R.id.free_vip_icon);
        refresh();

        buyMemberSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = VipAct.createIntent(cardContext);
                cardContext.startActivity(intent);
                AppConfig.dismissGuide("buy_member_guide");
                updateClickGuides();
            }
        });

        adFreeSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportAuthorActivity.launch((BaseActivity) cardContext, true);
                AppConfig.dismissGuide("open_ad_guide");
                updateClickGuides();
            }
        });
    }

    /**
     * Shows the click-guide marker on each entry only while its guide has not been dismissed.
     */
    public final void updateClickGuides() {
        adFreeSwitch.setClickGuide(AppConfig.isGuideShowing("open_ad_guide"));
        buyMemberSwitch.setClickGuide(AppConfig.isGuideShowing("buy_member_guide"));
    }

    public MemberCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MemberCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Refreshes the card whenever the hosting activity resumes, for example after returning from
     * the member or support screen.
     */
    public BaseActivity.ActivityLifecycleListener resumeListener = new BaseActivity.ActivityDestroyCallback() {
        @Override
        public void onResume() {
            refresh();
        }
    };

    /**
     * The resume listener is registered only while the card is attached and removed on detach;
     * cardContext must be a BaseActivity for both casts.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) cardContext).addLifecycleListener(resumeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) cardContext).removeLifecycleListener(resumeListener);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus handler for member changes, run on the main thread; a null event is ignored.
     */
    public void onEventMainThread(MemberChangedEvent memberChangedEvent) {
        if (memberChangedEvent != null) {
            refresh();
        }
    }

    @Override
    public void refresh() {

        // The ad-free entry is offered only when the ad member experience is available and the
        // user is not a monthly member; otherwise it is hidden and its guide dismissed so the hint
        // does not return.
        if (AdMemberHelper.isAdMemberExperienceAvailable() && !WePayManager.getInstance().isMonthlyMember()) {
            adFreeSwitch.setVisibility(VISIBLE);
            if (AdMemberHelper.isAdMemberExperienceAvailable()) {
                adFreeSwitch.showTitleAndDesc(cardContext.getString(R.string.support_author_click_ad_members), cardContext.getString(R.string.support_author_ad_switch));
                adFreeSwitch.setTextTitleColor(getResources().getColor(R.color.text_color_import));
            }
        } else {
            adFreeSwitch.setVisibility(GONE);
            if (AppConfig.isGuideShowing("open_ad_guide")) {
                AppConfig.dismissGuide("open_ad_guide");
            }
        }

        // Members get the active VIP icon, and the buy-member guide is dismissed because that
        // entry's hint no longer applies.
        if (WePayManager.getInstance().isMember()) {
            vipIcon.setImageDrawable(cardContext.getResources().getDrawable(R.drawable.vip_status_vip));
            if (AppConfig.isGuideShowing("buy_member_guide")) {
                AppConfig.dismissGuide("buy_member_guide");
            }
        } else {
            vipIcon.setImageDrawable(cardContext.getResources().getDrawable(R.drawable.vip_status_vip_inactive));
        }
        if (WePayManager.getInstance().isClickAdMember()) {
            freeVipIcon.setVisibility(VISIBLE);
        } else {
            freeVipIcon.setVisibility(GONE);
        }

        freeVipIcon.setImageDrawable(cardContext.getResources().getDrawable(R.drawable.ic_free_vip_icon));
        // The label is cleared first and set below only for a close expiry or a lapsed payment.
        outDateText.setText("");
        MembershipManager.MonthlyDuration memberDuration = WePayManager.getInstance().getMemberDuration();
        if (Logger.isDebugEnabled()) {
            Logger.d("refreshMembers", "UserCard getCurrentMonthlyDuration = " + memberDuration);
        }
        if (memberDuration != null) {
            // Remaining time uses the synced clock; an expiry in the past leaves the label empty.
            long duration = memberDuration.end - TimeUtil.getSyncedTimeMillis();
            // Remaining milliseconds are rounded up to whole days: 1 ms gives (1 + 86400000 - 1) /
            // 86400000 = 1 day, and 86400001 ms gives 2 days.
            if (duration > 0) {
                // 大于0则至少向上取1天
                long counDown = (duration + 24 * 3600 * 1000 - 1) / ((long) (24 * 3600 * 1000));
                // Three days or fewer left shows the expiring-soon text; 4 days or more leaves the
                // label empty.
                if (counDown <= 3) {
                    outDateText.setText("即将到期");
                }
            }

        } else {
            // With no current duration, the expired text appears only for a non-member who has a
            // recorded payment or a click-ad member record.
            boolean hadPayment = WePayPaymentSaver.hadPayment();
            if (Logger.isDebugEnabled()) {
                Logger.d("refreshMembers", "UserCard hadPayment = " + hadPayment);
            }
            // 只要发现有一次支付，就显示
            if ((hadPayment || ClickAdMember.hasRecords()) && !WePayManager.getInstance().isMember()) {
                outDateText.setText("已过期");
            }
        }

        updateClickGuides();
    }
}
