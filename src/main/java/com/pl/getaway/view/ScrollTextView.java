/*
 * Shows one sentence at a time from an array, using two stacked text views so one can slide in
 * while the other slides out. setContents starts at the first sentence, and showNext, showPrevious
 * and showIndex all move through updateText. updateText changes currentIndex first, then chooses
 * the views, animations and text. A listener hears about each new index and about reaching or
 * passing the last sentence. Text size and color come from XML attributes, and the slide
 * animations play only when showAnimation is true.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;

import app.shared.ScreenUtil;

/**
 * 文本滚动相关的自定义view
 */
public class ScrollTextView extends RelativeLayout {

    public float textSize = 14.f;
    public int textColor = 0xff000000;

    public TextView firstView;
    public TextView secondView;
    public Animation slideInLeft;
    public Animation slideOutRight;
    public Animation slideInRight;
    public Animation slideOutLeft;

    public ScrollingTextListener listener;

    /**
     * ui中显示的句子
     */
    public String[] contents;

    /**
     * 标识当前显示的句子，如果到了0则不能往前,到了contents.length - 1,则不能往后
     */
    public int currentIndex = 1;

    /**
     * 是否展示和消失的动画
     */
    public boolean showAnimation = false;

    public ScrollTextView(Context context) {
        super(context);
        initView(null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    @SuppressWarnings("unused")
    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public final void initView(AttributeSet attributeSet) {
        firstView = new ReplaceNameTextView(getContext());
        secondView = new ReplaceNameTextView(getContext());

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.pl.getaway.R.styleable.ScrollTextView);
        textColor = typedArray.getColor(com.pl.getaway.R.styleable.ScrollTextView_textColor, 0xff000000);
        textSize = typedArray.getDimension(com.pl.getaway.R.styleable.ScrollTextView_textSize, ScreenUtil.spToPx(14));
        // The attribute is read in pixels (the default is 14sp converted to pixels) and then
        // turned into dp, to match the COMPLEX_UNIT_DIP calls below.
        textSize = ScreenUtil.pxToDp(textSize);

        firstView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        firstView.setTextColor(textColor);
        secondView.setTextColor(textColor);
        firstView.setLineSpacing(0, 1.2f);
        secondView.setLineSpacing(0, 1.2f);
        
        //向当前View添加firstView
        addView(firstView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        //向当前View添加secondView
        addView(secondView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 左边舞出动画
        slideInLeft = AnimationUtils
                .loadAnimation(getContext(), R.anim.anim_translate_in_left);

        // 右边舞出并消失
        slideOutRight = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_translate_out_right);

        // 右边舞入
        slideInRight = AnimationUtils
                .loadAnimation(getContext(), R.anim.anim_translate_in_right);

        // 左边消失
        slideOutLeft = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_translate_out_left);
        typedArray.recycle();
    }

    @SuppressWarnings("unused")
    public boolean isAtFirst() {
        // A null contents counts as both first and last, so showNext and showPrevious both return
        // false before any content has been set.
        return contents == null || currentIndex == 0;
    }

    @SuppressWarnings("unused")
    public boolean isAtLast() {
        return contents == null || (contents.length - 1 == currentIndex);

    }

    public void showIndex(int index) {
        if (contents.length > index && index >= 0) {
            // Sets the index one below the target because updateText(true) adds one first;
            // showIndex(2) sets 1, which then becomes 2. Out-of-range indexes are ignored, and
            // contents must not be null here.
            currentIndex = index - 1;
            updateText(true);
        }
    }

    /**
     * 向左舞动展示下一条语句
     */
    public boolean showNext() {
        if (isAtLast()) {
            return false;
        }

        updateText(true);
        return true;
    }

    public final void updateText(final boolean isRightToLeft) {
        if (isRightToLeft) {
            currentIndex += 1;
        } else {
            currentIndex -= 1;
        }
        // Only the upper bound is checked here. A null or exhausted array reports an edge and
        // returns without touching any text.
        if (contents == null || contents.length <= currentIndex) {
            if (listener != null) {
                listener.onEdgeReached();
            }
            return;
        }
        //shownView为将要显示的view,hiddenView为将要隐藏的view
        final TextView hiddenView, shownView;
        if (isRightToLeft) {
            // Forward moves show even indexes in firstView and odd ones in secondView; backward
            // moves use the opposite mapping. For example, moving forward to 2 uses firstView, and
            // moving back from there to 1 also uses firstView.
            if (currentIndex % 2 == 0) {
                shownView = firstView;
                hiddenView = secondView;
            } else {
                shownView = secondView;
                hiddenView = firstView;
            }
        } else {
            if (currentIndex % 2 == 1) {
                shownView = firstView;
                hiddenView = secondView;
            } else {
                shownView = secondView;
                hiddenView = firstView;
            }
        }

        Animation inAnim, outAnim;
        if (isRightToLeft) {
            inAnim = slideInRight;
            outAnim = slideOutLeft;
        } else {
            inAnim = slideInLeft;
            outAnim = slideOutRight;
        }
        shownView.setText(contents[currentIndex]);
        shownView.setVisibility(VISIBLE);
        // Both views are made visible so the outgoing one can play its exit animation.
        hiddenView.setVisibility(VISIBLE);

        // With animation off the two views overlap, so the other view's text is blanked and only
        // the new sentence shows.
        if(!showAnimation){
            hiddenView.setText("");
        }else{
            shownView.startAnimation(inAnim);
            hiddenView.startAnimation(outAnim);
            // The listener is set again on the shared Animation object on each call, and it hides
            // the outgoing view as soon as its exit animation starts.
            outAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    hiddenView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
        if (listener != null) {
            listener.onIndexChanged(currentIndex);
        }

        // Landing on the last element fires onEdgeReached right after onIndexChanged.
        if (contents == null || contents.length - 1 <= currentIndex) {
            if (listener != null) {
                listener.onEdgeReached();
            }
        }
    }

    /**
     * 向右舞动展示上一条语句
     */
    public boolean showPrevious() {
        if (isAtFirst()) {
            return false;
        }
        updateText(false);
        return true;
    }

    public void setContents(String[] contents) {
        // Set to -1 so that updateText(true) lands on index 0 and shows the first sentence.
        currentIndex = -1;
        this.contents = contents;
        updateText(true);
    }

    public void setScrollingTextListener(ScrollingTextListener listener) {
        this.listener = listener;
    }

    public interface ScrollingTextListener {
        void onIndexChanged(int index);

        void onEdgeReached();
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }
}
