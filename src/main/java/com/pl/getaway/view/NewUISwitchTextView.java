/*
 * Row view with an optional leading image, plain text or title plus description, hint icon, go
 * icon, click-guide marker and switch, all set up from the SwitchTextView XML attributes.
 * initAttributes inflates the row and applies each attribute present to its child view. It then
 * settles the layout: a description switches the row to title-and-description mode, the image is
 * hidden unless a source was given, and the margin attribute becomes the description's top margin.
 * Tapping the hint icon forwards the row's text, hint text and query word to the static listener
 * held by SwitchTextView. The click guide is anchored right of whichever text block is visible, so
 * updateGuideLayout must run after the text mode changes.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.ImageViewCompat;

import com.pl.getaway.base.R;

import app.shared.DensityUtil;

public class NewUISwitchTextView extends RelativeLayout {

    public TextView contentView;
    public AppCompatImageView imageView;
    public TextView titleView;
    public TextView descView;
    public SwitchCompat switchView;
    public ImageView hintIconView;
    public ImageView goIconView;
    public ImageView clickGuideView;
    public LinearLayout textLayout;


    /**
     * Fallbacks used when the icon attributes are present but do not hold a resource id.
     */
    public static final int defaultHintIconRes = R.drawable.ic_hint_icon;
    public static final int defaultGoIconRes = R.drawable.ic_arrow_right;

    /**
     * Whether the hint icon is visible; set from showHintIcon or from setUseHint.
     */
    public boolean useHint;
    /**
     * Passed to the hint listener together with hintText when the hint icon is tapped.
     */
    public String queryWord;
    public String hintText;
    public String descText;
    /**
     * Set only when an android:src attribute is read; while false, the image view is hidden at the
     * end of initAttributes.
     */
    public boolean hasImage;
    /**
     * Not assigned in this class; when set from outside, it observes every touch in
     * dispatchTouchEvent.
     */
    public GestureDetector gestureDetector;

    public NewUISwitchTextView(Context context) {
        this(context, null);
    }

    public NewUISwitchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUISwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        String viewText = null;
        // Children are looked up before the attribute loop because each branch writes straight
        // into one of them.
        LayoutInflater.from(context).inflate(R.layout.view_new_ui_switch_text_view, this);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        titleView = (TextView) findViewById(R.id.text_title);
        descView = (TextView) findViewById(R.id.text_desc);
        clickGuideView = (ImageView) findViewById(R.id.click_guide);
        imageView = (AppCompatImageView) findViewById(R.id.image_);
        contentView = (TextView) findViewById(R.id.text_);
        hintIconView = (ImageView) findViewById(R.id.hint_icon);
        goIconView = (ImageView) findViewById(R.id.go_icon);
        switchView = (SwitchCompat) findViewById(R.id.switch_in_switch_text_view);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchTextView, defStyleAttr, defStyleRes);
        // Visits only the attributes given a value, so anything absent keeps the inflated layout's
        // setting.
        int count = a.getIndexCount();
        // Collected from the margin attribute and applied after the loop as the description's top
        // margin; 0 when absent.
        int margin = 0;
        int index;
        for (int i = 0; i < count; i++) {
            index = a.getIndex(i);
            if (index == R.styleable.SwitchTextView_hintIcon) {
                int hintIconResId = a.getResourceId(index, defaultHintIconRes);
                hintIconView.setImageResource(hintIconResId);
            } else if (index == R.styleable.SwitchTextView_goIcon) {
                int goIconResId = a.getResourceId(index, defaultGoIconRes);
                goIconView.setImageResource(goIconResId);
            } else if (index == R.styleable.SwitchTextView_hintIconMarginRight) {
                // In the layout editor a fixed 50 px is used instead of the dimension.
                int margin1 = isInEditMode() ? 50 : a.getDimensionPixelSize(index, (int) DensityUtil.dp2px(50f));
                LayoutParams layoutParams = (LayoutParams) hintIconView.getLayoutParams();
                // Layout params are created if the icon has none, then given the right margin.
                if (layoutParams == null)
                    layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = margin1;
                hintIconView.setLayoutParams(layoutParams);
            } else if (index == R.styleable.SwitchTextView_showHintIcon) {
                useHint = a.getBoolean(index, false);
                hintIconView.setVisibility(useHint ? VISIBLE : GONE);
            } else if (index == R.styleable.SwitchTextView_showGoIcon) {
                boolean showGoIcon = a.getBoolean(index, false);
                goIconView.setVisibility(showGoIcon ? VISIBLE : GONE);
            } else if (index == R.styleable.SwitchTextView_showSwitch) {
                boolean showSwitchIcon = a.getBoolean(index, false);
                switchView.setVisibility(showSwitchIcon ? VISIBLE : GONE);
            } else if (index == R.styleable.SwitchTextView_showHintDialog) {
                a.getBoolean(index, true);
            } else if (index == R.styleable.SwitchTextView_hint) {
                // hint也属于hintIcon的弹出框
                this.hintText = a.getString(index);
            } else if (index == R.styleable.SwitchTextView_desc) {
                this.descText = a.getString(index);
            } else if (index == R.styleable.SwitchTextView_descTextSize) {
                // The dimension is read in pixels, converted to sp and truncated to a whole number
                // before being applied as an sp size; the editor uses 10 sp.
                int textSizeDec = (int) (isInEditMode() ? 10 : DensityUtil.px2sp(a.getDimension(index, DensityUtil.dp2px(10f))));
                descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeDec);
            } else if (index == R.styleable.SwitchTextView_queryWord) {
                this.queryWord = a.getString(index);
            } else if (index == R.styleable.SwitchTextView_margin) {
                margin = a.getDimensionPixelSize(index, 0);
                this.queryWord = a.getString(R.styleable.SwitchTextView_queryWord);
            } else if (index == R.styleable.SwitchTextView_android_checked) {
                boolean isCheck = a.getBoolean(index, false);
                switchView.setChecked(isCheck);
            } else if (index == R.styleable.SwitchTextView_android_text) {
                viewText = a.getString(index);
                contentView.setText(viewText);
            } else if (index == R.styleable.SwitchTextView_android_textColor) {
                int textColor = a.getColor(index, Color.BLACK);
                contentView.setTextColor(textColor);
            } else if (index == R.styleable.SwitchTextView_android_textSize) {
                // The same size goes to both the plain text and the title, so both text modes
                // match; the editor uses 14 sp.
                int textSize = (int) (isInEditMode() ? 14 : DensityUtil.px2sp(a.getDimension(index, DensityUtil.dp2px(14f))));
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) (isInEditMode() ? 14 : DensityUtil.px2sp(a.getDimension(index, DensityUtil.dp2px(14f)))));
            } else if (index == R.styleable.SwitchTextView_android_src) {
                // Any android:src value sets the flag, even one read as resource id 0.
                hasImage = true;
                int resId = a.getResourceId(index, 0);
                imageView.setImageResource(resId);
            } else if (index == R.styleable.SwitchTextView_android_tint) {
                // Tint applies to the leading image only.
                ImageViewCompat.setImageTintList(imageView, a.getColorStateList(index));
            } else if (index == R.styleable.SwitchTextView_imageSize) {
                // Width and height get the same value, so the image is always square.
                int imageSize = a.getDimensionPixelSize(index, (int) (isInEditMode() ? 20 : DensityUtil.dp2px(20f)));
                LayoutParams layoutParamsImage = (LayoutParams) imageView.getLayoutParams();
                if (layoutParamsImage == null)
                    layoutParamsImage = new LayoutParams(imageSize, imageSize);
                layoutParamsImage.width = imageSize;
                layoutParamsImage.height = imageSize;
                imageView.setLayoutParams(layoutParamsImage);
            } else if (index == R.styleable.SwitchTextView_marginToImage) {
                // The gap between image and text is the image's right margin.
                int imageMargin = a.getDimensionPixelSize(index, (int) (isInEditMode() ? 20 : DensityUtil.dp2px(20f)));
                LayoutParams layoutParamsImageMargin = (LayoutParams) imageView.getLayoutParams();
                if (layoutParamsImageMargin == null)
                    layoutParamsImageMargin = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsImageMargin.rightMargin = imageMargin;
                imageView.setLayoutParams(layoutParamsImageMargin);
            }
        }
        a.recycle();
        // A tap on the hint icon reports the same data as notifyTextClick.
        hintIconView.setOnClickListener(this::onHintIconClick);
        // desc处理
        if (!TextUtils.isEmpty(descText)) {
            setTitleAndDesc(viewText, descText);
        }
        if (!hasImage) {
            imageView.setVisibility(GONE);
        }
        // Applied even when margin is 0, so the description's top margin is always set here.
        setHintMargin(margin);
    }

    private void onHintIconClick(View v) {
        notifyTextClick();
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public final void notifyTextClick() {
        if (SwitchTextView.hintGuideClickListener != null) {
            // Null text is passed as null rather than as the string "null"; nothing happens when
            // no listener is registered on SwitchTextView.
            SwitchTextView.hintGuideClickListener.call(getContext(), contentView.getText() == null ? null : contentView.getText().toString(), hintText, queryWord);
        }
    }


    public void setTitleAndDesc(CharSequence title, CharSequence desc) {
        // Hides the single-line text and shows the title block; updateGuideLayout then re-anchors
        // the click guide to that block.
        textLayout.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        titleView.setText(title);
        descView.setText(desc);
        updateGuideLayout();
    }

    public View getSwitchView() {
        return switchView;
    }

    public CharSequence getText() {
        return contentView.getText();
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setClickGuide(boolean show) {
        // Changing the guide's visibility also re-anchors it, in case the visible text block
        // changed.
        clickGuideView.setVisibility(show ? VISIBLE : GONE);
        updateGuideLayout();
    }

    public void setHintMargin(int topMargin) {
        // Sets the top margin of the description view, creating LinearLayout params if it has
        // none.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.topMargin = topMargin;
        descView.setLayoutParams(layoutParams);
    }

    public final void updateGuideLayout() {
        // The cast relies on RelativeLayout params from the inflated layout.
        LayoutParams layoutParams = (LayoutParams) clickGuideView.getLayoutParams();
        // Anchor 0 clears any earlier RIGHT_OF rule before the new one is added.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        if (contentView.getVisibility() == VISIBLE)
            layoutParams.addRule(RelativeLayout.RIGHT_OF, contentView.getId());
        else
            layoutParams.addRule(RelativeLayout.RIGHT_OF, textLayout.getId());
        clickGuideView.setLayoutParams(layoutParams);
    }

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener listener) {
        // The listener goes straight to the inner switch, so it fires for both user and
        // programmatic changes.
        switchView.setOnCheckedChangeListener(listener);
    }

    public void setSwitchClickable(boolean clickable) {
        switchView.setChecked(clickable);
        switchView.setFocusable(clickable);
    }

    public void setText(@StringRes int id) {
        // Only the single-line text changes; the title used in description mode is not affected.
        contentView.setText(id);
    }

    public void setText(CharSequence text) {
        // Only the single-line text changes; the title used in description mode is not affected.
        contentView.setText(text);
    }

    public void setTextColor(int color) {
        contentView.setTextColor(color);
    }

    public void setTextDescColor(int color) {
        descView.setTextColor(color);
    }

    public void setTextTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setUseHint(boolean useHint) {
        // Only visibility changes; the hint icon's click handler stays attached.
        this.useHint = useHint;
        hintIconView.setVisibility(useHint ? VISIBLE : GONE);
    }

}
