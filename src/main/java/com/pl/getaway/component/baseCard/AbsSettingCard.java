/*
 * Base for setting cards, built on CardView. Each constructor records the context in context and
 * cardContext, then applyCardStyle sets a white background, a 6dp radius and the theme card
 * elevation dimension. On attach the card subscribes to the default EventBus and forces 8dp left
 * and right margins when the parent's layout params support margins; on detach it unsubscribes. A
 * RefreshSettingEvent with no target class, or one matching this card, calls refresh().
 */
package com.pl.getaway.component.baseCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.pl.getaway.getaway.fast.R;

import app.shared.Card;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.RefreshSettingEvent;

public abstract class AbsSettingCard extends CardView implements Card {
    public Context context;
    // The context the card was made with, as the subclasses read it.
    public Context cardContext;

    public AbsSettingCard(Context context) {
        super(context);
        this.context = context;
        this.cardContext = context;
        this.applyCardStyle();
    }

    /**
     * Declared final, so an override cannot alter the style applied during construction; it reads
     * the context field, which is why each constructor assigns that field first.
     */
    public final void applyCardStyle() {
        int cardBg = context.getResources().getColor(R.color.white);
        setCardBackgroundColor(cardBg);
        setRadius(DensityUtil.dp2px(6));
        float elevation = context.getResources().getDimension(R.dimen.theme_card_elevation);
        setCardElevation(elevation);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // 统一左右外边距（若为 MarginLayoutParams）
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            int sideMargin = (int) DensityUtil.dp2px(8);
            // Margins are written only when either side differs from 8dp; the existing params
            // object is changed in place and is not passed back through setLayoutParams.
            if (mlp.leftMargin != sideMargin || mlp.rightMargin != sideMargin) {
                mlp.leftMargin = sideMargin;
                mlp.rightMargin = sideMargin;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(RefreshSettingEvent event) {
        if (event != null && (null == event.targetClass || event.targetClass.isInstance(this))) {
            refresh();
        }
    }

    public AbsSettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.cardContext = context;
        this.applyCardStyle();
    }

    public AbsSettingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.cardContext = context;
        this.applyCardStyle();
    }

    @Override
    public View getView() {
        return this;
    }

    public void setGuideResourceId(int resourceId) {}
}
