/*
 * Shows the user's membership status on a tappable card; tapping anywhere opens the VIP purchase
 * screen. init inflates the layout, caches the three views, fills them through refresh, and, when
 * any present offer is active and the user has no lifetime membership, reveals a promotion strip
 * that leads to the present screens. refresh chooses the description and button text from the
 * membership end time, past payments and ad-based membership. It runs at construction, each time
 * the host activity resumes while the card is attached, and on every non-null MemberChangedEvent.
 * The context must be a BaseActivity, because attach and detach cast it to one.
 */
package com.pl.getaway.component.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.PresentsMember2Activity;
import com.pl.getaway.component.Activity.support.PresentsMember3Activity;
import com.pl.getaway.component.Activity.support.PresentsMemberActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.ClickAdMember;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.MembershipManager;

import app.shared.Logger;
import app.shared.TimeUtil;
import app.shared.MemberChangedEvent;
import app.shared.AppConfig;

public class MemberCardSimpleMode extends AbsFrameLayoutCard {

    public MemberCardSimpleMode(Context context) {
        super(context);
        init(context);
    }

    public TextView buyMemberTv;
    public TextView memberDesc;
    public ImageView freeVipIcon;

    /**
     * Added in onAttachedToWindow and removed in onDetachedFromWindow, so a resume of the host
     * activity refreshes the card only while it is attached.
     */
    public BaseActivity.ActivityLifecycleListener resumeListener = new BaseActivity.ActivityDestroyCallback() {
        @Override
        public void onResume() {
            refresh();
        }
    };

    /**
     * Returns the context stored by init; the anonymous click listener in init reads it through
     * this method.
     */
    public static Context getCardContext(MemberCardSimpleMode mode) {
        return mode.context;
    }

    /**
     * Returns the same stored context as getCardContext; the click listener starts the VIP
     * activity from it.
     */
    public static Context getHostContext(MemberCardSimpleMode mode) {
        return mode.context;
    }

    /**
     * Counts how many of the three offers are non-null. Two or more open the support chooser;
     * exactly one opens that offer's own screen; none does nothing. For example, with only
     * presentConfig2 set, count is 1 and PresentsMember2Activity starts.
     */
    private void openMemberPage(CloudConfig.PresentConfig presentConfig, CloudConfig.PresentConfig presentConfig2, CloudConfig.PresentConfig config3, View view) {
        int count = 0;
        if (presentConfig != null)
            count++;
        if (presentConfig2 != null)
            count++;
        if (config3 != null)
            count++;
        if (count > 1) {
            // Casts the context to BaseActivity, so this path needs an activity host.
            SupportAuthorActivity.launchWithOptions((BaseActivity) context, true, true);
        } else if (presentConfig != null) {
            Intent intent = new Intent(context, PresentsMemberActivity.class);
            context.startActivity(intent);
        } else if (presentConfig2 != null) {
            Intent intent = new Intent(context, PresentsMember2Activity.class);
            context.startActivity(intent);
        } else if (config3!= null){
            Intent intent = new Intent(context, PresentsMember3Activity.class);
            context.startActivity(intent);
        }
    }

    public MemberCardSimpleMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberCardSimpleMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        // Inflating with this card as root attaches the layout's children to it, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.card_member_simple_mode, this);
        buyMemberTv = (TextView) findViewById(R.id.buy_member_tv);
        memberDesc = (TextView) findViewById(R.id.member_desc);
        freeVipIcon = (ImageView) findViewById(R.id.free_vip_icon);
        // Must come after the three views are assigned, because refresh writes to all of them.
        refresh();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = VipAct.createIntent(getCardContext(MemberCardSimpleMode.this));
                getHostContext(MemberCardSimpleMode.this).startActivity(intent);
                // Each tap marks the "buy_member_guide" hint as shown.
                AppConfig.setHintShown("buy_member_guide");
            }
        });
        // The offers are read once, here; the lambda below captures these values, so later changes
        // to the offers reach the strip only when the card is built again.
        CloudConfig.PresentConfig presentConfig = PresentsMemberActivity.getActivePresentConfig();
        CloudConfig.PresentConfig presentConfig2 = PresentsMember2Activity.getAvailablePresent();
        CloudConfig.PresentConfig presentConfig3 = PresentsMember3Activity.getAvailablePresent();
        // 终身会员的时候不要显示优惠
        if ((presentConfig != null || presentConfig2 != null || presentConfig3 != null) && !WePayManager.getInstance().hasLifetimeMembership()) {
            // The strip is made visible only here; in every other case this code leaves its
            // visibility as the layout sets it.
            View memberActivityLayout = findViewById(R.id.member_activity_layout);
            memberActivityLayout.setVisibility(VISIBLE);
            memberActivityLayout.setOnClickListener((v) -> {
                openMemberPage(presentConfig, presentConfig2, presentConfig3, v);
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) context).addLifecycleListener(resumeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(resumeListener);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(MemberChangedEvent memberChangedEvent) {
        if (memberChangedEvent != null) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // The free-VIP icon shows only for users whose membership comes from clicking ads.
        if (WePayManager.getInstance().isClickAdMember()) {
            freeVipIcon.setVisibility(VISIBLE);
        } else {
            freeVipIcon.setVisibility(GONE);
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_free_vip_icon);
        freeVipIcon.setImageDrawable(drawable);
        // Default texts are set first on every refresh, so text left by an earlier state never
        // stays; the branches below overwrite them when they apply.
        memberDesc.setText("点亮会员图标，享尊贵特权！");
        buyMemberTv.setText("立即开通");

        MembershipManager.MonthlyDuration duration = WePayManager.getInstance().getMemberDuration();
        if (Logger.isLoggable())
            Logger.d("refreshMembers", "UserCard getCurrentMonthlyDuration = " + duration);
        if (duration != null) {
            // Milliseconds left, measured against the synced clock; this value is zero or negative
            // once the membership has ended.
            long remaineMs = duration.end - TimeUtil.getSyncedTimeMillis();
            // Rounds the remaining time up to whole days and flags three days or fewer. With 50
            // hours left (180,000,000 ms), (180,000,000 + 86,399,999) / 86,400,000 = 3, so the
            // renew text shows. With 73 hours left, the result is 4, so it does not. An ended
            // membership fails the first test and goes to the else branch.
            if (remaineMs > 0 && (remaineMs + 86400000L - 1) / 86400000L <= 3) {
                memberDesc.setText("即将到期，续费继续享受尊贵特权！");
                buyMemberTv.setText("立即续费");
            } else {
                if (WePayPaymentSaver.had200YearPayment()) {
                    memberDesc.setText("永久会员，尊享所有特权！");
                    buyMemberTv.setText("查看特权");
                } else {
                    memberDesc.setText("花钱娱乐，不如投资自己！");
                    buyMemberTv.setText("查看特权");
                }
            }
        } else {
            // With no membership end time, the default texts stay unless there was a past payment
            // or an ad-member record and the user is no longer a member. Then the expired text
            // shows.
            boolean hadPayment = WePayPaymentSaver.hadPayment();
            if (Logger.isLoggable())
                Logger.d("refreshMembers", "UserCard hadPayment = " + hadPayment);
            if (hadPayment || ClickAdMember.hasRecords()) {
                if (!WePayManager.getInstance().isMember()) {
                    memberDesc.setText("已过期，续费继续享受尊贵特权！");
                    buyMemberTv.setText("立即续费");
                }
            }
        }
    }
}
