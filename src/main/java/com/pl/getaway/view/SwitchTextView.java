/*
 * Builds a settings row from an inflated layout: a switch beside either one main text or a
 * title-and-description pair, with optional hint, arrow, click-guide and video-guide views and a
 * bottom divider. The three-argument constructor runs initViews, which looks up the child views,
 * applies each styled attribute it finds, and then picks single-text or title-and-description mode
 * by whether a description was given. Hint and video-guide clicks go to two static listeners
 * shared by every instance, so one registration serves all rows, and a click does nothing while no
 * listener is registered. The checked-change listener is kept in a field so setSwitchChecked can
 * detach and restore it around a silent change.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

import com.pl.getaway.base.R;

import app.shared.BiConsumer;
import app.shared.DensityUtil;

public class SwitchTextView extends RelativeLayout {

    /**
     * Told when the hint icon is clicked: the context, the switch's title, its hint and the query
     * word of the help page.
     */
    public interface Consumer4<A, B, C, D> {
        void call(A a, B b, C c, D d);
    }
    public SwitchCompat switchCompat;
    public TextView mainText;
    public TextView titleText;
    public TextView descText;
    public TextView videoGuideView;
    public ImageView clickGuide;
    public ImageView hintIcon;
    public ImageView goIcon;
    public View bottomDivider;
    /**
     * Whether the hint icon shows; set from the showHintIcon attribute or setUseHint and applied
     * by updateHintIconVisibility.
     */
    public boolean useHint;
    /**
     * Passed, with queryWord, to hintGuideClickListener when the hint icon is clicked.
     */
    public String hint;
    public String desc;
    public String queryWord;
    public LinearLayout textLayout;
    /**
     * Static, so it is shared by every row; setOnVideoGuideClick sets it, and it gets the context
     * and the URL given to setVideoGuide.
     */
    public static BiConsumer<Context, String> videoGuideClickListener;
    public static Consumer4<Context, String, String, String> hintGuideClickListener;

    /**
     * Only setOnCheckedChangeListener fills this, and setSwitchChecked reattaches it after a
     * silent change, so a listener set straight on switchCompat is replaced by this one after such
     * a change.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SwitchTextView(Context context) {
        this(context, null);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every instance is inflated and configured by
     * initViews.
     */
    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, 0);
    }

    public boolean isSwitchChecked() {
        return switchCompat.isChecked();
    }

    public View getSwitchView() {
        return switchCompat;
    }

    public CharSequence getText() {
        return mainText.getText();
    }

    /**
     * With withoutListener true, the listener is detached first so this change is not reported,
     * then the stored listener is put back.
     */
    public void setSwitchChecked(boolean isChecked, boolean withoutListener) {
        if (withoutListener) {
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(isChecked);
            switchCompat.setOnCheckedChangeListener(checkedChangeListener);
        } else switchCompat.setChecked(isChecked);
    }

    /**
     * Sizes use dp units, so they scale with screen density but not with the user's font-size
     * setting.
     */
    public void setTextSizes(int textSize, int descSize) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descSize);
        videoGuideView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, descSize);
    }

    public void setGoIconVisible(boolean isVisible) {
        goIcon.setVisibility(isVisible ? VISIBLE : GONE);
    }


    /**
     * Used only when the hintIcon or goIcon attribute is present but yields no resource id.
     */
    public final static int defaultHintIcon = R.drawable.ic_hint_icon;
    public final static int defaultGoIcon = R.drawable.ic_arrow_right;

    /**
     * Inflating into this makes the layout's views direct children of this RelativeLayout, which
     * the RelativeLayout.LayoutParams casts below rely on. Only attributes set in XML or the style
     * are visited by the index loop, so views keep their layout defaults for the rest.
     */
    public final void initViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_switch_text_view, this);
        textLayout = findViewById(R.id.text_layout);
        titleText = findViewById(R.id.text_title);
        descText = findViewById(R.id.text_desc);
        videoGuideView = findViewById(R.id.video_guide);
        clickGuide = findViewById(R.id.click_guide);
        mainText = findViewById(R.id.text_);
        hintIcon = findViewById(R.id.hint_icon);
        goIcon = findViewById(R.id.go_icon);
        switchCompat = findViewById(R.id.switch_in_switch_text_view);
        bottomDivider = findViewById(R.id.switch_bottom_divider);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchTextView, defStyleAttr, defStyle);
        int n = a.getIndexCount();
        String text = null;
        int desMarginTop = 0;
        int dividerExtentPadding = 0;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.SwitchTextView_hintIconMarginRight) {
                // In the layout editor the fallback 50 is taken as raw pixels, because DensityUtil
                // is skipped there.
                int rightMargin = a.getDimensionPixelSize(attr, isInEditMode() ? 50 : (int) DensityUtil.dp2px(50));
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) hintIcon.getLayoutParams();
                // Creates fresh params if the icon has none, so the margin can still be applied.
                if (layoutParams == null)
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = rightMargin;
                hintIcon.setLayoutParams(layoutParams);
            } else if (attr == R.styleable.SwitchTextView_hintIcon) {
                int resource = a.getResourceId(attr, defaultHintIcon);
                hintIcon.setImageResource(resource);
            } else if (attr == R.styleable.SwitchTextView_goIcon) {
                int resource = a.getResourceId(attr, defaultGoIcon);
                goIcon.setImageResource(resource);
            } else if (attr == R.styleable.SwitchTextView_showHintIcon) {
                useHint = a.getBoolean(attr, false);
                // The flag is applied at once; setUseHint does the same later at runtime.
                updateHintIconVisibility();
            } else if (attr == R.styleable.SwitchTextView_showGoIcon) {
                setGoIconVisible(a.getBoolean(attr, false));
            } else if (attr == R.styleable.SwitchTextView_showSwitch) {
                setSwitchVisible(a.getBoolean(attr, false));
            } else if (attr == R.styleable.SwitchTextView_showHintDialog) {
                a.getBoolean(attr, true);
            } else if (attr == R.styleable.SwitchTextView_hint) {
                hint = a.getString(attr);
            } else if (attr == R.styleable.SwitchTextView_desc) {
                desc = a.getString(attr);
            } else if (attr == R.styleable.SwitchTextView_descTextSize) {
                // The dimension is read in pixels, converted back through DensityUtil.px2sp, cut
                // to a whole number and then applied as a dp size.
                descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (isInEditMode() ? 10 : DensityUtil.px2sp(a.getDimension(attr, DensityUtil.dp2px(10)))));
            } else if (attr == R.styleable.SwitchTextView_margin) {
                // Only stored here; applied after the loop by setDescMarginTop.
                desMarginTop = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.SwitchTextView_dividerExtentPadding) {
                dividerExtentPadding = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.SwitchTextView_queryWord) {
                queryWord = a.getString(attr);
            } else if (attr == R.styleable.SwitchTextView_android_checked) {
                boolean checked = a.getBoolean(attr, false);
                switchCompat.setChecked(checked);
            } else if (attr == R.styleable.SwitchTextView_android_text) {
                // Kept in a local so it can become the title if a description is also given.
                text = a.getString(attr);
                mainText.setText(text);
            } else if (attr == R.styleable.SwitchTextView_android_textColor) {
                int textColor = a.getColor(attr, Color.BLACK);
                mainText.setTextColor(textColor);
                // One colour is applied to both the main text and the title, so both modes look
                // the same.
                setTextTitleColor(textColor);
            } else if (attr == R.styleable.SwitchTextView_android_textSize) {
                mainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (isInEditMode() ? 14 : DensityUtil.px2sp(a.getDimension(attr, DensityUtil.dp2px(14)))));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (isInEditMode() ? 14 : DensityUtil.px2sp(a.getDimension(attr, DensityUtil.dp2px(14)))));
            }
        }
        // The TypedArray must be recycled once reading is done and must not be used after.
        a.recycle();
        hintIcon.setOnClickListener(this::onHintIconClick);
        // A non-empty desc chooses the two-line mode with the android:text value as title; for
        // example, text "Sync" with desc "Every hour" shows the pair and hides mainText, while no
        // desc shows only mainText.
        if (!TextUtils.isEmpty(desc))
            showTitleAndDesc(text, desc);
        else
            showEmptyState();
        // Margins and divider padding are applied after the loop because the attributes may come
        // in any order.
        setDescMarginTop(desMarginTop);
        setDividerExtentPadding(dividerExtentPadding);
        // Turning off clipping lets children draw past this view's bounds, which the divider's
        // negative margins from setDividerExtentPadding need in order to show.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private void onHintIconClick(View view) {
        dispatchHintGuideClick();
    }

    private void onVideoGuideClick(String videoUrl, View view) {
        if (videoGuideClickListener != null)
            videoGuideClickListener.call(getContext(), videoUrl);
    }

    public static void setOnHintGuideClick(Consumer4<Context, String, String, String> hintGuideClick) {
        hintGuideClickListener = hintGuideClick;
    }

    public static void setOnVideoGuideClick(BiConsumer<Context, String> videoGuideClick) {
        videoGuideClickListener = videoGuideClick;
    }


    /**
     * Re-anchors the click guide to the right of whichever text is visible; addRule with anchor 0
     * clears the old anchor first, and each mode switch calls this.
     */
    public final void updateClickGuideLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clickGuide.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        //noinspection ConstantConditions
        if (mainText.getVisibility() == VISIBLE)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, mainText.getId());
        else
            layoutParams.addRule(RelativeLayout.RIGHT_OF, textLayout.getId());
        clickGuide.setLayoutParams(layoutParams);
    }

    public void showEmptyState() {
        textLayout.setVisibility(GONE);
        mainText.setVisibility(VISIBLE);
        updateClickGuideLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector, when a caller has set one, sees every touch before the children, but its
        // result is ignored, so normal dispatch always goes on.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setText(@StringRes int textId) {

        mainText.setText(textId);
    }

    public void setText(CharSequence text) {
        mainText.setText(text);
    }

    public void setTextColor(int textColor) {
        mainText.setTextColor(textColor);
    }
    public void setTextDescColor(int textColor) {
        descText.setTextColor(textColor);
    }
    public void setTextTitleColor(int textColor) {
        titleText.setTextColor(textColor);
    }

    public void setSwitchVisible(boolean visible) {
        switchCompat.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateHintIconVisibility() {
        hintIcon.setVisibility(useHint ? VISIBLE : GONE);
    }

    /**
     * The title passed is mainText's text even in title-and-description mode; initViews gives
     * mainText and the title the same android:text value.
     */
    public final void dispatchHintGuideClick() {
        if (hintGuideClickListener != null)
            hintGuideClickListener.call(getContext(), mainText.getText() == null ? null : mainText.getText().toString(), hint, queryWord);
    }

    /**
     * mainText keeps its old text here, so getText and the hint callback still return mainText's
     * value, not this title.
     */
    public void showTitleAndDesc(String title, String desc) {
        textLayout.setVisibility(VISIBLE);
        mainText.setVisibility(GONE);
        titleText.setText(title);
        descText.setText(desc);
        updateClickGuideLayout();
    }

    public void setBottomDividerVisibility(boolean isVisible) {
        bottomDivider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setChecked(boolean checked) {
        switchCompat.setChecked(checked);
    }

    public void setClickGuide(boolean visible) {
        clickGuide.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateClickGuideLayout();
    }

    public void setDescMarginTop(int descMarginTop) {
        // The description sits inside a LinearLayout, so its params are LinearLayout ones; fresh
        // params are made if it has none.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descText.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = descMarginTop;
        descText.setLayoutParams(layoutParams);
    }

    public void setDividerExtentPadding(int padding) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) 1);
        // Equal negative margins widen the divider past the row on both sides; a padding of 16
        // gives margins of -16 left and right.
        layoutParams.leftMargin = layoutParams.rightMargin = -padding;
        bottomDivider.setLayoutParams(layoutParams);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Runtime form of the hintIconMarginRight attribute; the value is taken as pixels.
     */
    public void setHintMargin(int hintMargin) {
        LayoutParams layoutParams = (LayoutParams) hintIcon.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = hintMargin;
        hintIcon.setLayoutParams(layoutParams);
    }

    /**
     * Stored as well as set, so setSwitchChecked can restore it after a silent change.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchCompat.setOnCheckedChangeListener(listener);
        checkedChangeListener = listener;
    }

    public void setQueryWord(String queryWord) {
        this.queryWord = queryWord;
    }

    public void setSwitchClickable(boolean clickable) {
        switchCompat.setChecked(clickable);
        switchCompat.setFocusable(clickable);
    }

    public void setSwitchViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = switchCompat.getLayoutParams();
        layoutParams.height = height;
    }

    /**
     * Same effect as setting useHint and calling updateHintIconVisibility.
     */
    public void setUseHint(boolean useHint) {
        this.useHint = useHint;
        hintIcon.setVisibility(useHint ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty value hides the video link; otherwise the link is shown, and its click
     * passes this URL to the static listener, replacing any earlier click handler.
     */
    public void setVideoGuide(String videoGuide) {
        if (TextUtils.isEmpty(videoGuide)) videoGuideView.setVisibility(GONE);
        else {
            videoGuideView.setVisibility(VISIBLE);
            videoGuideView.setOnClickListener(v -> onVideoGuideClick(videoGuide, v));
        }
    }

    /**
     * Null until a caller assigns it; dispatchTouchEvent feeds it every touch event.
     */
    public GestureDetector gestureDetector;
}
