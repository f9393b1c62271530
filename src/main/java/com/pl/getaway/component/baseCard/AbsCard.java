/*
 * Base card built on CardView. Every constructor funnels into the three-argument one, which sets a
 * white background, a 6dp corner radius and a 2dp elevation. While attached to a window the card
 * is registered on the default EventBus. A RefreshSettingEvent whose target class is null, or is a
 * class this instance belongs to, runs the subclass's refresh() on the main thread.
 */
package com.pl.getaway.component.baseCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.pl.getaway.getaway.fast.R;

import app.shared.Card;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.RefreshSettingEvent;

public abstract class AbsCard extends CardView implements Card {
    public Context context;

    public AbsCard(Context context) {
        this(context, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering in onDetachedFromWindow, so only cards that
        // are currently attached receive events.
        EventBus.getDefault().register(this);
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

    public AbsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setCardBackgroundColor(context.getResources().getColor(R.color.white));
        setRadius(DensityUtil.dp2px(6));
        setCardElevation(DensityUtil.dp2px(2));
    }

    @Override
    public View getView() {
        return this;
    }

    public void setGuideResourceId(int resourceId) {}
}
