/*
 * Hosts one native ad in a RelativeLayout card. Each addView call first inserts a divider header
 * whose click opens a close dialog, then wraps the ad view in a white, rounded CardView with fixed
 * margins. While attached to a window, the card is registered on the default EventBus, and an
 * AdStateChangedEvent removes the card once ads are no longer enabled. Subclasses use the added
 * and visible flags to decide when to fill the card. adWrap holds the owning wrapper weakly, so
 * the card does not keep it reachable.
 */
package com.pl.getaway.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.pl.getaway.component.Activity.support.AdClickMemberActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.AdStateChangedEvent;
import de.greenrobot.event.EventBus;
import app.shared.Card;
import app.shared.DensityUtil;
import app.shared.Logger;

import java.lang.ref.WeakReference;

/**
 * Implements Card by returning itself from getView; refresh does nothing.
 */
public class AbsNativeAdCard extends RelativeLayout implements Card
{

    // 标识是否add过view
    public volatile boolean added;
    /**
     * Weak reference, so get() may return null after the wrapper is collected, and readers must
     * check for that.
     */
    public WeakReference<BaseAdWrap> adWrap;
    // 是否大部分区域可见
    public volatile boolean visible;

    /**
     * All three constructors call initLayout, so padding, minimum height and default layout params
     * apply however the card is created.
     */
    public AbsNativeAdCard(Context context)
    {
        super(context);
        initLayout();
    }

    public AbsNativeAdCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public AbsNativeAdCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    @Override
    public void refresh()
    {

    }

    /**
     * Expects the card to still have a parent, since it casts getParent() and removes itself from
     * it. Detaching also triggers onDetachedFromWindow, which unregisters the card from EventBus.
     */
    public void removeSelf()
    {
        setVisibility(GONE);
        // Only direct children are hidden; the CardView wrappers hide their own contents along
        // with themselves.
        for (int i = 0, count = getChildCount(); i < count; i++)
        {
            getChildAt(i).setVisibility(GONE);
        }
        ((ViewGroup) getParent()).removeView(this);
    }

    public final DividerCard createDividerCard()
    {
        DividerCard dividerCard = new DividerCard(getContext(), "广告时间~（会员免广告）         不感兴趣？ 点我关闭");
        // The divider's click handler opens the three-button close dialog below.
        dividerCard.setOnClickListener(this::showCloseOptions);
        return dividerCard;
    }

    /**
     * Each call adds a new divider, so adding two ads gives two headers. The child is detached
     * from any former parent first, because a view may have only one parent. This overload does
     * not set added.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        super.addView(createDividerCard());
        //noinspection ConstantConditions
        if (child.getParent() != null)
        {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // 给广告套一个小方框
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER;
        CardView cardView = new CardView(getContext());
        cardView.addView(child, childParams);
        cardView.setCardElevation(getResources().getDimension(R.dimen.theme_card_elevation));
        cardView.setRadius(DensityUtil.dpToPx(6));
        cardView.setCardBackgroundColor(Color.WHITE);
        child = cardView;
        // Starts from the caller's params, then overrides the margins (8dp left and right, 36dp
        // top, 16dp bottom) and forces the width to MATCH_PARENT.
        LayoutParams layoutParams = new LayoutParams(params);
        layoutParams.leftMargin = (int) DensityUtil.dpToPx(8);
        layoutParams.rightMargin = (int) DensityUtil.dpToPx(8);
        layoutParams.topMargin = (int) DensityUtil.dpToPx(36);
        layoutParams.bottomMargin = (int) DensityUtil.dpToPx(16);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        super.addView(child, layoutParams);
        Logger.log("AbsNativeAdCard addView params");
    }

    @Override
    public void addView(View child)
    {
        super.addView(createDividerCard());
        // Set after the divider is in place but before the ad itself is attached.
        added = true;
        if (child.getParent() != null)
        {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // 给广告套一个小方框
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER;
        CardView cardView = new CardView(getContext());
        cardView.addView(child, childParams);
        cardView.setCardElevation(getResources().getDimension(R.dimen.theme_card_elevation));
        cardView.setRadius(DensityUtil.dpToPx(6));
        cardView.setCardBackgroundColor(Color.WHITE);
        child = cardView;
        // Ignores any params the child carried and uses full width with wrap-content height.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置默认位置
        layoutParams.leftMargin = (int) DensityUtil.dpToPx(8);
        layoutParams.rightMargin = (int) DensityUtil.dpToPx(8);
        layoutParams.topMargin = (int) DensityUtil.dpToPx(36);
        layoutParams.bottomMargin = (int) DensityUtil.dpToPx(16);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        super.addView(child, layoutParams);
        Logger.log("AbsNativeAdCard addView");
    }

    /**
     * Adds 24dp of vertical padding and a 176dp minimum height. Existing layout params are kept;
     * only when none exist does the card get match-width, wrap-height params. Inside a constructor
     * they are normally still null, so the default applies.
     */
    public final void initLayout()
    {
        setPadding(0, (int) DensityUtil.dpToPx(24), 0, (int) DensityUtil.dpToPx(24));
        setMinimumHeight((int) DensityUtil.dpToPx(176));
        ViewGroup.LayoutParams cardParams = getLayoutParams();
        setLayoutParams(cardParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : cardParams);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registration here and unregistration on detach must stay paired, so the card receives
        // events only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow()
    {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * greenrobot EventBus delivers this method on the main thread. The event's contents are
     * ignored; only the current AdManager.isAdEnabled() result decides whether the card removes
     * itself.
     */
    public void onEventMainThread(AdStateChangedEvent event)
    {
        if (!AdManager.isAdEnabled())
        {
            removeSelf();
        }
    }

    @Override
    public View getView()
    {
        return this;
    }

    /**
     * Stores only a weak reference; callers keep the wrapper alive themselves.
     */
    public void setAdWrap(BaseAdWrap adWrap)
    {
        this.adWrap = new WeakReference<>(adWrap);
    }

    /**
     * Resolves the hosting activity from the card and casts it to AppCompatActivity, so the card
     * must live in one. Cancel does nothing, the neutral button opens AdClickMemberActivity with
     * the current monthly-member flag, and the positive button removes the card.
     */
    private void showCloseOptions(View v)
    {
        DialogUtil.showCallbackDialog((AppCompatActivity) DensityUtil.getActivity(AbsNativeAdCard.this), new DialogUtil.DefaultDialogCallback()
        {
            @Override
            public String getTitle()
            {
                return "关闭广告";
            }

            @Override
            public String getMessage()
            {
                return getResources().getString(R.string.close_native_ad__msg);
            }

            @Override
            public String getNegativeText()
            {
                return getResources().getString(R.string.cancel);
            }

            @Override
            public String getNeutralText()
            {
                return "定制广告位置";
            }

            @Override
            public void onNeutralClick()
            {
                AdClickMemberActivity.launch(getContext(), WePayManager.getInstance().isMonthlyMember());
            }

            @Override
            public String getPositiveText()
            {
                return "关闭";
            }

            @Override
            public void onPositiveClick()
            {
                removeSelf();
            }
        });
    }
}
