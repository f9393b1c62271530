/*
 * Native ad card that, after the normal wrapping addView, remeasures any ad view whose class name
 * starts with com.qq. It then sets that view's first inner child to wrap its content height and
 * requests a new layout, so the inner child's height follows its content. getView and refresh
 * behave as in the parent.
 */
package com.pl.getaway.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

public class NativeAdCard extends RealNativeAdCard
{

    public NativeAdCard(Context context)
    {
        super(context);
    }

    public NativeAdCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NativeAdCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void refresh()
    {

    }

    @Override
    public void addView(View child)
    {
        // The parent wraps the child in a CardView, but the remeasuring below works on the
        // original child reference.
        super.addView(child);
        if (child.getClass().getName().startsWith("com.qq"))
        {
            try
            {
                // The width is capped at the card's last measured width and the height is left
                // unconstrained; before the first layout pass both measured sizes are 0.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
                child.measure(widthSpec, heightSpec);
                Logger.logWithTag("ToutiaoMediationAdWrap", "child.measure height=" + child.getMeasuredHeight());
                // Expects a ViewGroup with at least one child. Any failure here, including a cast
                // error or a missing child, is reported and swallowed, leaving the view as added.
                View innerChild = ((ViewGroup) child).getChildAt(0);
                innerChild.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                child.requestLayout();
            } catch (Throwable e)
            {
                GetAwayApplication.getInstance().reportError(e);
            }
        }
    }
}
