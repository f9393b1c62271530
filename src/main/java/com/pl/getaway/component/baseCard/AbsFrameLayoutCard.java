/*
 * FrameLayout-based card with no card styling of its own; each constructor stores the construction
 * context in both context and cardContext. It subscribes to the default EventBus only between
 * attach and detach. It refreshes itself when a RefreshSettingEvent arrives with no target class,
 * or with a target class this instance belongs to.
 */
package com.pl.getaway.component.baseCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.shared.Card;
import de.greenrobot.event.EventBus;
import app.shared.RefreshSettingEvent;

public abstract class AbsFrameLayoutCard extends FrameLayout implements Card {
    public Context context;
    // The context the card was made with, as the subclasses read it.
    public Context cardContext;

    public AbsFrameLayoutCard(@NonNull Context context) {
        super(context);
        this.context = context;
        this.cardContext = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering before calling super keeps a detached card from handling any further
        // events.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(RefreshSettingEvent event) {
        // A null targetClass acts as a broadcast to every attached card; otherwise isInstance also
        // matches subclasses of the target class.
        if (event != null && (null == event.targetClass || event.targetClass.isInstance(this))) {
            refresh();
        }
    }

    public AbsFrameLayoutCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.cardContext = context;
    }

    public AbsFrameLayoutCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.cardContext = context;
    }

    @Override
    public View getView() {
        return this;
    }

    public void setGuideResourceId(int resourceId) {
    }
}
