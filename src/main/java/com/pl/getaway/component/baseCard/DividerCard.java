/*
 * Section divider row: a title, an icon shown only when there is text, and an optional hint icon
 * that opens a guide for the section. Every constructor ends in setupContent. That method inflates
 * the binding into this layout, merges XML attribute values with those passed in code, and applies
 * the height. When guide text exists, tapping the row shows the title and guide in an activity
 * message, or in a popup over the hint icon if no activity is found.
 */
package com.pl.getaway.component.baseCard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.pl.getaway.R;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.CardDividerBinding;
import com.pl.getaway.util.GuideUtil;

import app.shared.DensityUtil;

public class DividerCard extends AbsFrameLayoutCard {
    /**
     * Pixel values computed once, when the class loads, from 12dp and 36dp.
     */
    public static final int DEFAULT_TEXT_SIZE = (int) (DensityUtil.dp2px(12));
    public static final int DEFAULT_HEIGHT = (int) (DensityUtil.dp2px(36));
    public CardDividerBinding binding;
    /**
     * Defaults to black; an XML colour attribute overrides it, and the value also tints the hint
     * icon, so it must be set before the guide branch below.
     */
    public int textColor = Color.BLACK;

    public DividerCard(@NonNull Context context) {
        this(context, DEFAULT_TEXT_SIZE);
    }

    public DividerCard(@NonNull Context context, int textSize) {
        this(context, (String) null, textSize);
    }

    public DividerCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A height of -1 keeps the layout's own height unless an XML height attribute sets one.
        setupContent(null, attrs, -1, null);
    }

    public DividerCard(@NonNull Context context, @Nullable String text) {
        this(context, text, DEFAULT_HEIGHT);
    }

    public DividerCard(@NonNull Context context, @Nullable String text, int height) {
        this(context, text, height, null);
    }

    public DividerCard(@NonNull Context context, @Nullable String text, String guideText) {
        super(context);
        setupContent(text, null, DEFAULT_HEIGHT, guideText);
    }

    public DividerCard(@NonNull Context context, @Nullable String text, int height, @Nullable String guideText) {
        super(context);
        setupContent(text, null, height, guideText);
    }

    public void setText(CharSequence text) {
        binding.dividerTitle.setText(text);
    }

    public void setText(@StringRes int stringId) {
        setText(getContext().getString(stringId));
    }

    @Override
    public void refresh() {

    }

    public final void setupContent(@Nullable String text, AttributeSet attrSet, int height, @Nullable String guideText) {
        // Uses the context field set by the superclass constructor; attaching to this makes the
        // binding's root a child of this card.
        binding = CardDividerBinding.inflate(LayoutInflater.from(context), this, true);
        // 解析属性
        if (attrSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.DividerCard);
            // 识别所有的属性
            int count = typedArray.getIndexCount();
            String attrText = null;
            String attrGuideText = null;
            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                // Each attribute present in XML is matched by its index in the DividerCard
                // styleable array.
                switch (attr) {
                    case 0:
                        // 大小
                        int textSizeInPixel = (int) DensityUtil.px2dp(typedArray.getDimension(attr, DensityUtil.sp2px(12)));
                        binding.dividerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeInPixel);
                        break;
                    case 1:
                        // 颜色
                        textColor = typedArray.getColor(attr, Color.BLACK);
                        binding.dividerTitle.setTextColor(textColor);
                        break;
                    case 2:
                        // 高度
                        int heightInPixel = typedArray.getDimensionPixelSize(attr, -1);
                        // getDimensionPixelSize returns the -1 default only when the value is
                        // missing, so a height that is set replaces the root's layout height.
                        if (heightInPixel != -1) {
                            ViewGroup.LayoutParams params = binding.dividerRoot.getLayoutParams();
                            params.height = heightInPixel;
                        }
                        break;
                    case 3:
                        // 文案
                        attrText = typedArray.getString(attr);
                        break;
                    case 4:
                        attrGuideText = typedArray.getString(attr);
                        break;
                }
            }
            typedArray.recycle();
            // Values passed in code take priority; XML text and guide text fill in only when the
            // argument is null or empty.
            text = TextUtils.isEmpty(text) ? attrText : text;
            guideText = TextUtils.isEmpty(guideText) ? attrGuideText : guideText;
        }
        binding.dividerIv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(guideText)){
            binding.hintIcon.setVisibility(GONE);
        } else {
            binding.hintIcon.setVisibility(VISIBLE);
            // Copied into effectively final locals for the lambda, since text and guideText may be
            // reassigned above.
            String finalGuideText = guideText;
            String finalText = text;
            binding.getRoot().setOnClickListener(v -> showGuide(finalText, finalGuideText, v));
            binding.hintIcon.setImageDrawable(DensityUtil.tintDrawable(binding.hintIcon.getDrawable(), textColor));
        }
        binding.dividerTitle.setText(text);

        // Any height other than -1 is written straight into the root's layout params.
        if (height != -1) {
            ViewGroup.LayoutParams layoutParams = binding.dividerRoot.getLayoutParams();
            layoutParams.height = height;
        }
    }
    private void showGuide(String text, String guideText, View v) {
        // Falls back to a popup anchored on the hint icon when no activity can be found from the
        // tapped view; otherwise the activity is cast to BaseActivity.
        Activity activity = DensityUtil.getActivity(v);
        if (activity != null){
            GuideUtil.showMessageWithTitle((BaseActivity) activity, text, guideText);
        } else {
            GuideUtil.showPopupText(binding.hintIcon, text + "\n" + guideText);
        }
    }
}
