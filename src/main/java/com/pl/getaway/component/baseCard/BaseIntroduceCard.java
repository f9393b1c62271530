/*
 * Collapsible introduction card: a hint strip that expands into a paged ScrollTextView of tips
 * with previous, next/close and help buttons. Each constructor calls the subclass's initConfig
 * first, then initView, which inflates the layout, applies titleResId and hintResId, wires the
 * buttons and calls refresh(). refresh() either shows the collapsed hint or loads contentsResId
 * into the tips view at the page saved in preferences. updateStyle then dims the hint once the
 * card has been seen or closed, or all introductions are hidden. IntroduceChangedEvent posts keep
 * the style of every attached introduce card in step.
 */
package com.pl.getaway.component.baseCard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.cardview.widget.CardView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.ScrollTextView;

import app.shared.Analytics;
import app.shared.Card;
import de.greenrobot.event.EventBus;
import app.shared.IntroduceChangedEvent;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;

public abstract class BaseIntroduceCard extends FrameLayout implements Card {


    /**
     * Set when the tips view reports reaching its edge and cleared on any page change; it decides
     * whether the confirm button closes the card or advances one page.
     */
    public boolean scrollDone = false;
    public boolean expanded = false;
    /**
     * True when the tips view has moved to index 0, where the previous button is hidden.
     */
    public boolean atLastPage;
    public ScrollTextView tipsView;
    public View hintLayout;
    public CardView tipsLayout;
    public int helpResId;
    public View closeHint;
    public TextView hintText;
    public int contentsResId;
    public int titleResId;
    public int hintResId;
    public boolean forceHideMode = false;

    public BaseIntroduceCard(Context context) {
        super(context);
        // initConfig must run before initView, because initView reads titleResId and hintResId,
        // which the subclass sets here.
        initConfig();
        initView(context);
    }

    public BaseIntroduceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfig();
        initView(context);
    }

    public BaseIntroduceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig();
        initView(context);
    }

    /**
     * 子类在这里配置卡片详情
     */
    public abstract void initConfig();

    /**
     * layout渲染完成后的回调
     */
    public final void onLayoutReady(){

    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_tips, this);
        hintLayout = findViewById(R.id.tips_hint_layout);
        closeHint = findViewById(R.id.tips_hint_close);
        tipsView = findViewById(R.id.tips);
        final TextView title = findViewById(R.id.tips_title);
        final Button confirmButton = findViewById(R.id.confirm);
        final Button showPreviousBtn = findViewById(R.id.show_pre);
        final Button queryMoreBtn = findViewById(R.id.query_more);
        hintText = findViewById(R.id.tips_hint);
        tipsLayout = findViewById(R.id.tips_layout);

        hintText.setText(hintResId);
        onLayoutReady();
        // 标题
        title.setText(titleResId);
        // 滚动监听
        tipsView.setScrollingTextListener(new ScrollTextView.ScrollingTextListener() {
            @Override
            public void onIndexChanged(int index) {
                confirmButton.setText(R.string.next_tips);
                // The current page index is saved under a key built from the concrete class name;
                // refresh() later passes it to showIndex so the card resumes on that page.
                PreferenceHelper.putInt("has_introduced" + BaseIntroduceCard.this.getClass().getName(), index);
                Analytics.logEvent("value_introduction_card_iknow", BaseIntroduceCard.this.getClass().getName() + "_" + index);
                scrollDone = false;
                if (index == 0) {
                    atLastPage = true;
                    showPreviousBtn.setVisibility(View.GONE);
                } else {
                    atLastPage = false;
                    showPreviousBtn.setVisibility(View.VISIBLE);
                }
                queryMoreBtn.setVisibility(GONE);
            }

            @Override
            public void onEdgeReached() {
                // On reaching the edge the confirm button becomes the close action, and the help
                // button appears only if the subclass set a non-zero helpResId.
                scrollDone = true;
                confirmButton.setText("关闭");
                if (helpResId != 0){
                    queryMoreBtn.setVisibility(VISIBLE);
                }
            }
        });
        showPreviousBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsView.showPrevious();
            }
        });
        queryMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the card first through the confirm button, then opens the problem screen
                // with the helpResId string as the query; the cast requires the context to be a
                // BaseActivity.
                confirmButton.performClick();
                CommonProblemActivity.startWithQuery((BaseActivity) context, new String[]{context.getString(helpResId)});
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once scrolled to the end, a tap collapses the card back to the hint and saves
                // 1000 as the page. expand() later removes that value so the tips start again from
                // page 0. Before the end, a tap advances one page.
                if (scrollDone) {
                    hintLayout.setVisibility(VISIBLE);
                    tipsLayout.setVisibility(GONE);
                    BaseIntroduceCard.this.setClickable(true);
                    // One-shot listener: the next tap anywhere on the card is forwarded to the
                    // hint layout's click handler, and the listener then removes itself.
                    BaseIntroduceCard.this.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hintLayout.performClick();
                            BaseIntroduceCard.this.setOnClickListener(null);
                            BaseIntroduceCard.this.setClickable(false);
                        }
                    });
                    PreferenceHelper.putInt("has_introduced" + BaseIntroduceCard.this.getClass().getName(), 1000);
                    PrefUtil.putBoolean("has_introduced_simple_mode" +BaseIntroduceCard.this.getClass().getName(), true);
                    Analytics.logEvent("value_introduction_card_iknow", BaseIntroduceCard.this.getClass().getName());
                } else {
                    tipsView.showNext();
                }
            }
        });
        // Initial one-shot tap handler for the whole card; refresh() clears it again once the card
        // is expanded.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hintLayout.performClick();
                BaseIntroduceCard.this.setOnClickListener(null);
                BaseIntroduceCard.this.setClickable(false);
            }
        });
        refresh();
    }

    public final void updateStyle() {
        // Three things dim the hint: this instance's forceHideMode, the global hide-all flag
        // written by hideAllIntroduces, or the per-class flag set on close or expand. Per-class
        // flag keys use getSimpleName, while page keys use getName.
        if (forceHideMode || PreferenceHelper.getBoolean("__HAD_SHOW_INTRODUCE_BEFORE____hide_all___", false) ||
                PreferenceHelper.getBoolean("__HAD_SHOW_INTRODUCE_BEFORE__" + BaseIntroduceCard.this.getClass().getSimpleName(), false)) {
            hintLayout.setBackground(null);
            closeHint.setVisibility(View.GONE);
            hintText.setTextColor(getResources().getColor(R.color.new_ui_setting_text_light_grey));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else {
            hintLayout.setBackgroundResource(R.color.new_ui_theme_color_light);
            closeHint.setVisibility(View.VISIBLE);
            hintText.setTextColor(getResources().getColor(R.color.new_ui_theme_color));
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
    }

    /**
     * Static: writes the global flag and posts IntroduceChangedEvent, so every attached card
     * reruns updateStyle.
     */
    public static void hideAllIntroduces() {
        PreferenceHelper.putBoolean("__HAD_SHOW_INTRODUCE_BEFORE____hide_all___", true);
        EventBus.getDefault().post(new IntroduceChangedEvent());
    }

    public BaseIntroduceCard showIntroduce() {
        // The close button marks this class as seen, forces the dimmed style for this instance and
        // notifies the other cards.
        closeHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceHelper.putBoolean("__HAD_SHOW_INTRODUCE_BEFORE__" + BaseIntroduceCard.this.getClass().getSimpleName(), true);
                forceHideMode = true;
                refresh();
                EventBus.getDefault().post(new IntroduceChangedEvent());
            }
        });
        tipsLayout.setVisibility(GONE);
        hintLayout.setVisibility(VISIBLE);
        hintLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                expand();
            }
        });
        return this;
    }

    /**
     * Shows the tips, styles the inner tipsLayout, marks the class as seen and resets a finished
     * run. For example, after closing, the page key holds 1000; expanding removes it, so refresh()
     * reads the default 0 and showIndex(0) shows the first tip.
     */
    public void expand() {
        expanded = true;
        hintLayout.setVisibility(GONE);
        tipsLayout.setVisibility(VISIBLE);
        onLayoutReady();
        setCardElevation(getResources().getDimension(R.dimen.theme_card_elevation));
        setCardBackgroundColor(getResources().getColor(R.color.new_ui_theme_color_light));
        PreferenceHelper.putBoolean("__HAD_SHOW_INTRODUCE_BEFORE__" + BaseIntroduceCard.this.getClass().getSimpleName(), true);
        if (PreferenceHelper.getInt("has_introduced" + BaseIntroduceCard.this.getClass().getName(), 0) == 1000) {
            PreferenceHelper.remove("has_introduced" + BaseIntroduceCard.this.getClass().getName());
        }
        refresh();
        EventBus.getDefault().post(new IntroduceChangedEvent());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(IntroduceChangedEvent event) {
        if (event != null) {
            updateStyle();
        }
    }

    @Override
    public void refresh() {
        final int hasIntroduced = PreferenceHelper.getInt("has_introduced" + BaseIntroduceCard.this.getClass().getName(), 0);
        if (!expanded) {
            showIntroduce();
        } else {
            this.setOnClickListener(null);
            this.setClickable(false);
            // Animation is switched off only around showIndex, so the jump to the saved page is
            // not animated.
            tipsView.setContents(getContext().getResources().getStringArray(contentsResId));
            tipsView.setShowAnimation(false);
            tipsView.showIndex(hasIntroduced);
            tipsView.setShowAnimation(true);
        }
        updateStyle();
    }

    /**
     * Both setters style the inner tipsLayout card rather than this FrameLayout, which is not a
     * CardView.
     */
    public void setCardBackgroundColor(@ColorInt int color){
        tipsLayout.setCardBackgroundColor(color);
    }

    public void setCardElevation(float elevation){
        tipsLayout.setCardElevation(elevation);
    }


    @Override
    public View getView() {
        return this;
    }

    public void setForceHideMode(boolean isForceHidden){
        forceHideMode = isForceHidden;
    }
}
