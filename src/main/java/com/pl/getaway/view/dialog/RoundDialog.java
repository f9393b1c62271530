/*
 * Builds a rounded Android dialog entirely in code from a mutable Builder. The constructor
 * assembles an optional notice line, an icon, title, subtitle and content text, an optional custom
 * view, an optional banner-ad slot and up to three buttons. It then wraps everything in a
 * ScrollView and hands that to the base class. Button layout is decided once at construction from
 * the stacked flags and adaptiveButtons, and again in onShow: updateButtonLayout compares each
 * button frame with an even share of the window width and rebuilds the buttons if the mode
 * changes. Clicks reach the Builder's Runnables through frame tags, and show() can add a circular
 * reveal on API 23+.
 */
package com.pl.getaway.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.ReplaceNameTextView;

import app.shared.DelayedRunner;
import app.shared.DensityUtil;

/**
 * Implements OnClickListener so every visible button frame can use the dialog itself as its click
 * listener; onClick tells the frames apart only by the string tag buildButtons puts on each one.
 */
public class RoundDialog extends DialogBase implements View.OnClickListener {
    /**
     * The spacing constants are converted from dp once, when the class loads; the (int) cast drops
     * any fractional part, so a converted value of 10.5 becomes 10 pixels.
     */
    public static final int SPACING_4 = (int) DensityUtil.dpToPx(4);
    public static final int SPACING_6 = (int) DensityUtil.dpToPx(6);
    public static final int SPACING_8 = (int) DensityUtil.dpToPx(8);
    public static final int SPACING_12 = (int) DensityUtil.dpToPx(12);
    public static final int SPACING_16 = (int) DensityUtil.dpToPx(16);
    public static final int SPACING_24 = (int) DensityUtil.dpToPx(24);
    public static final int SPACING_32 = (int) DensityUtil.dpToPx(32);

    /**
     * Inline buttons use the small height as their minimum height, stacked buttons use
     * BUTTON_HEIGHT, and the min width applies only to the text-only buttons styled by
     * styleButton.
     */
    public static final int BUTTON_HEIGHT_SMALL = (int) DensityUtil.dpToPx(40);
    public static final int BUTTON_MIN_WIDTH = (int) DensityUtil.dpToPx(42);
    public static final int BUTTON_HEIGHT = (int) DensityUtil.dpToPx(48);
    /**
     * Assigned in the static block below and used as the icon view's minimum height whenever an
     * icon is shown.
     */
    public static final int ICON_MIN_HEIGHT;

    static {
        DensityUtil.dpToPx(64);
        DensityUtil.dpToPx(72);
        ICON_MIN_HEIGHT = (int) DensityUtil.dpToPx(80);
    }

    /**
     * The dialog keeps reading this Builder after construction, for example in buildButtons and
     * show(). The constructor also writes back into it: the resolved background colour, and the
     * stacked flags when adaptiveButtons is off.
     */
    public final Builder builder;

    /**
     * Each of these views stays null unless the Builder supplied matching data: iconView needs an
     * icon drawable or view, and titleView, subtitleView and contentView need non-blank text.
     * setIcon, setTitle and setContentMessage dereference them without checking.
     */
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView contentView;

    public LinearLayout bodyLayout;
    public LinearLayout contentLayout;

    public ScrollView scrollView;

    public FrameLayout adContainer;

    public FrameLayout customViewContainer;

    /**
     * buildButtons replaces the row, all three frames and all three text views each time it runs,
     * so any reference kept from an earlier build points at views that are no longer attached.
     */
    public ViewGroup buttonsLayout;
    public FrameLayout positiveFrame;
    public FrameLayout neutralFrame;
    public FrameLayout negativeFrame;
    public TextView positiveButton;
    public TextView neutralButton;
    public TextView negativeButton;

    /**
     * True means the buttons sit in a vertical column. The constructor sets it from the stacked
     * flags, and updateButtonLayout recomputes it from measured widths after the dialog is shown.
     */
    public boolean verticalButtons = false;
    /**
     * Set to true only inside buildButtons' vertical branch, when all three button texts exist and
     * there is no notice. Nothing shown here sets it back to false.
     */
    public boolean compactButtons = false;
    /**
     * Bottom margin under each stacked button in the vertical layout; it drops from 12dp to 6dp
     * once compactButtons is switched on.
     */
    public int buttonBottomMargin = SPACING_12;

    /**
     * The outermost content view. It is bodyLayout itself when there is no notice, otherwise a
     * wrapper that holds bodyLayout followed by the notice text. It receives the custom background
     * colour and all reveal-animation effects.
     */
    public final LinearLayout containerLayout;

    /**
     * Wraps the Builder's context in the MD_Light style, so the theme-attribute lookups made
     * through getContext() (background, title, subtitle and content colours) resolve against that
     * style. Most child views are still created with the unwrapped builder.context.
     */
    public static ContextThemeWrapper createThemedContext(@NonNull Builder builder) {
        return new ContextThemeWrapper(builder.context, R.style.MD_Light);
    }

    @SuppressLint("InflateParams")
    public RoundDialog(final Builder builder) {
        super(createThemedContext(builder), builder.animationEnabled, builder.dialogTheme);
        this.builder = builder;

        bodyLayout = new LinearLayout(builder.context);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 加到外面的提示控件
        if (TextUtils.isEmpty(Builder.getNoticeText(builder))) {
            containerLayout = bodyLayout;
        } else {
            bodyLayout.setBackgroundResource(R.drawable.abc_dialog_material_background_roundedbig_revealinner);
            containerLayout = new LinearLayout(builder.context);
            containerLayout.setOrientation(LinearLayout.VERTICAL);
            containerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            containerLayout.addView(bodyLayout);

            TextView noticeView = new ReplaceNameTextView(builder.context);
            LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticeParams.topMargin = SPACING_4;
            noticeParams.gravity = Gravity.CENTER;
            noticeView.setLayoutParams(noticeParams);
            noticeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // -1 is the "not set" value for noticeColor, so this branch falls back to the grey
            // resource; an opaque white passed as an int is also -1 and takes the same branch.
            if (builder.noticeColor != -1){
                noticeView.setTextColor(builder.noticeColor);
            }else {
                noticeView.setTextColor(getContext().getResources().getColor(R.color.common_grey_04));
            }
            noticeView.setText(Builder.getNoticeText(builder));
            noticeView.setGravity(Gravity.CENTER);
            if(builder.noticeBackground != null) {
                noticeView.setBackground(builder.noticeBackground);
            }
            noticeView.setPadding(SPACING_8, SPACING_8, SPACING_8, SPACING_8);
            // The click runs the notice action and then dismisses, but only when a notice action
            // exists; without one, tapping the notice does nothing.
            noticeView.setOnClickListener(v -> onNoticeClicked(builder, v));
            containerLayout.addView(noticeView);
        }

        contentLayout = new LinearLayout(builder.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the content area take whatever vertical space bodyLayout
        // gives it.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        buildContentViews(builder);
        if (builder.showListener != null) setOnShowListener(builder.showListener);
        if (builder.cancelListener != null) setOnCancelListener(builder.cancelListener);
        if (builder.dismissListener != null) setOnDismissListener(builder.dismissListener);
        if (builder.keyListener != null) setOnKeyListener(builder.keyListener);

        bodyLayout.addView(contentLayout);
        // The ad slot is added only when ads are wanted and at least one button exists. Because it
        // is added here, it always stays above the button row that buildButtons appends later.
        if (builder.showBannerAd && hasButtons()){
            adContainer = (FrameLayout) LayoutInflater.from(builder.context).inflate(R.layout.include_banner_ad_container, bodyLayout, false);
            adContainer.setVisibility(View.VISIBLE);
            bodyLayout.addView(adContainer);
        }

        // A single Builder flag controls both back-key cancelling and cancelling on a touch
        // outside the window.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
        // A backgroundColor of 0 means "use the theme": the theme colour is stored back into the
        // Builder and containerLayout keeps its existing background. Any other value is painted
        // directly onto containerLayout.
        if (builder.backgroundColor == 0) {
            builder.backgroundColor = getThemeColor(getContext(), R.attr.md_background_color);
        } else {
            containerLayout.setBackgroundColor(builder.backgroundColor);
        }

        getThemeColor(getContext(), R.attr.md_accent_color);
        // The stacked flags all default to true, so a default Builder starts with vertical
        // buttons. With adaptiveButtons off, the block below forces a horizontal row and turns
        // every stacked flag off, so every button uses its inline style.
        if(Builder.isStackedPositive(builder) || Builder.isStackedNegative(builder)){
            verticalButtons = true;
        }
        if(!builder.adaptiveButtons) {
            verticalButtons = false;
            Builder.setStackedPositive(builder, false);
            Builder.setStackedNegative(builder, false);
            Builder.setStackedNeutral(builder, false);
        }

        // Runs after the content and the ad slot so the button row becomes the last child of
        // bodyLayout.
        buildButtons();

        registerShowListener();

        // The scroll view lets tall content scroll instead of being cut off; it is the single view
        // passed to the base class.
        scrollView = new ScrollView(getContext());
        scrollView.addView(containerLayout);
        useCustomView(scrollView);
    }

    /**
     * Looks up the notice action through the Builder's static accessor; the dialog closes only
     * after the action has run.
     */
    private void onNoticeClicked(@NonNull Builder builder, View v) {
        if(Builder.getNoticeAction(builder)!= null){
            Builder.getNoticeAction(builder).run();
            dismiss();
        }
    }

    /**
     * Posted from onShow. It does nothing when no ad container was created or when the Builder's
     * ad flag is off.
     */
    private void showBannerAd() {
        if (adContainer == null || !builder.showBannerAd)
            return;
        AdManager.openBannerAd(DensityUtil.getActivity(builder.context), adContainer);
    }

    /**
     * Shortcut for getThemeColorOrDefault with 0 as the fallback, so an attribute the theme does
     * not define reads as 0.
     */
    public static int getThemeColor(@NonNull Context context, int attr) {
        return getThemeColorOrDefault(context, attr, 0);
    }

    /**
     * Resolves one attribute from the context's theme. TypedArray.getColor returns def when the
     * attribute is not defined, and the finally block recycles the array even when getColor
     * throws.
     */
    public static int getThemeColorOrDefault(@NonNull Context context, int attr, int def) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, def);
        } finally {
            a.recycle();
        }
    }

    public static Drawable getThemeDrawable(@NonNull Context context, int attr) {
        return getThemeDrawableOrDefault(context, attr, null);
    }

    /**
     * The default replaces the result only when the lookup gave null and a default was given; with
     * a null default, a missing attribute yields null.
     */
    public static Drawable getThemeDrawableOrDefault(@NonNull Context context, int attr, Drawable default_) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            Drawable result = a.getDrawable(0);
            if (result == null && default_ != null) {
                return default_;
            }
            return result;
        } finally {
            a.recycle();
        }
    }

    /**
     * Styles the positive button as a full-width filled button. The frame's layout params depend
     * on verticalButtons: in the column they carry buttonBottomMargin, in the row a fixed 12dp
     * bottom margin.
     */
    public final void setupPositiveButtonStacked() {
        if(verticalButtons) {
            LinearLayout.LayoutParams positiveParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            positiveParam.bottomMargin = buttonBottomMargin;
            positiveFrame.setLayoutParams(positiveParam);
        } else {
            RelativeLayout.LayoutParams positiveParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            positiveParam.bottomMargin = SPACING_12;
            positiveFrame.setLayoutParams(positiveParam);
        }

        positiveButton.setSingleLine(true);
        positiveButton.setTextAppearance(getContext(), R.style.common_text_style_body_01_a);
        // An explicit Builder colour wins; otherwise the text is the white colour resource.
        positiveButton.setTextColor(builder.positiveTextColor != null ? builder.positiveTextColor : getContext().getResources().getColor(R.color.common_white_01));
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setEnabled(true);
        if (builder.positiveBackground != null)
            positiveButton.setBackgroundDrawable(builder.positiveBackground);
        else {
            //noinspection deprecation
            positiveButton.setBackgroundDrawable(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.rect_rounded_large_tantan_blue));
        }
        positiveButton.setMinHeight(BUTTON_HEIGHT);
        // The click listener sits on the frame, not the button, so the button copies the frame's
        // state (pressed, for example) to draw its feedback.
        positiveButton.setDuplicateParentStateEnabled(true);
        positiveButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        // Clipping is turned off on the frame and on the row so nothing the button draws outside
        // its own bounds is cut off.
        positiveFrame.setClipChildren(false);
        positiveFrame.setClipToPadding(false);
        buttonsLayout.setClipChildren(false);
        buttonsLayout.setClipToPadding(false);
        // State-list animators exist only from API 21, so older devices keep the plain background.
        if (Build.VERSION.SDK_INT >= 21) {
            positiveButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(GetAwayApplication.getInstance(), R.anim.widget_button_sla));
        }
        positiveFrame.addView(positiveButton);
        // The frame takes the standard positive-button id; buildButtons assigns it again in the
        // vertical branch.
        positiveFrame.setId(R.id.buttonDefaultPositive);
    }

    /**
     * contentView exists only when the Builder had non-blank content at construction; otherwise
     * this call dereferences null.
     */
    public void setContentMessage(CharSequence message){
        contentView.setText(message);
    }

    /**
     * Gives a button a plain text-only look: no background, no state-list animator, 14dp text and
     * a minimum width. Used for buttons that are not stacked while the layout is vertical.
     */
    public final void styleButton(TextView btn) {
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        btn.setSingleLine(true);
        btn.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            btn.setStateListAnimator(null);
        }
        btn.setEnabled(true);
        btn.setBackgroundDrawable(null);
        btn.setMinWidth(BUTTON_MIN_WIDTH);
        btn.setDuplicateParentStateEnabled(true);
    }

    /**
     * Compact variant of styleButtonFrame. The frame is 32dp tall with a 4dp top margin, compared
     * with 48dp and 8dp in the regular version.
     */
    public final void styleCompactButtonFrame(FrameLayout frame, boolean useTopMargin) {
        LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SPACING_32);
        negativeParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        if (useTopMargin)
            negativeParams.setMargins(0, SPACING_4, 0, 0);
        frame.setLayoutParams(negativeParams);
        frame.setEnabled(true);
        frame.setPadding(SPACING_12, 0, SPACING_12, 0);
    }

    /**
     * Fixed 48dp frame height, aligned to the end. The 8dp top margin separates a frame from the
     * one above it when useTopMargin is set.
     */
    public final void styleButtonFrame(FrameLayout frame, boolean useTopMargin) {
        LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BUTTON_HEIGHT);
        negativeParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        if (useTopMargin)
            negativeParams.setMargins(0, SPACING_8, 0, 0);
        frame.setLayoutParams(negativeParams);
        frame.setEnabled(true);
        frame.setPadding(SPACING_12, 0, SPACING_12, 0);
    }

    /**
     * Width 0 with weight 1 makes the visible inline frames share the row equally. Frames marked
     * GONE take no space, so two visible buttons get half the row each.
     */
    public final void setupNegativeButtonInline() {
        LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        negativeParams.bottomMargin = negativeParams.topMargin = SPACING_12;
        negativeParams.weight = 1f;
        negativeFrame.setLayoutParams(negativeParams);

        // Inline negative buttons always use the fixed text colour resource; negativeTextColor is
        // applied only in the stacked setup.
        negativeButton.setTextAppearance(getContext(), R.style.common_text_style_body_01_d);
        negativeButton.setTextColor(getContext().getResources().getColor(R.color.new_ui_setting_text_import));
        negativeButton.setSingleLine(true);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setEnabled(true);
        if (builder.negativeBackground != null)
            negativeButton.setBackgroundDrawable(builder.negativeBackground);
        else {
            //noinspection deprecation
            negativeButton.setBackgroundDrawable(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.bg_new_ui_big_white_round_red_stroke_btn));
        }
        negativeButton.setMinHeight(BUTTON_HEIGHT_SMALL);
        negativeButton.setDuplicateParentStateEnabled(true);
        negativeButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        negativeFrame.setClipChildren(false);
        negativeFrame.setClipToPadding(false);
        buttonsLayout.setClipChildren(false);
        buttonsLayout.setClipToPadding(false);
        if (Build.VERSION.SDK_INT >= 21) {
            negativeButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(GetAwayApplication.getInstance(), R.anim.widget_button_sla));
        }
        negativeFrame.addView(negativeButton);
        negativeFrame.setId(R.id.buttonDefaultNegative);
    }

    /**
     * The background falls back in order: neutralBackground, then negativeBackground, then the
     * default outlined drawable.
     */
    public final void setupNeutralButtonInline() {
        LinearLayout.LayoutParams neutralParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        neutralParams.bottomMargin = neutralParams.topMargin = SPACING_12;
        neutralParams.weight = 1f;
        neutralFrame.setLayoutParams(neutralParams);

        neutralButton.setTextAppearance(getContext(), R.style.common_text_style_body_01_d);
        neutralButton.setTextColor(getContext().getResources().getColor(R.color.new_ui_setting_text_import));
        neutralButton.setSingleLine(true);
        neutralButton.setGravity(Gravity.CENTER);
        neutralButton.setEnabled(true);
        if (builder.neutralBackground != null)
            neutralButton.setBackgroundDrawable(builder.neutralBackground);
        else if (builder.negativeBackground != null)
            neutralButton.setBackgroundDrawable(builder.negativeBackground);
        else {
            //noinspection deprecation
            neutralButton.setBackgroundDrawable(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.bg_new_ui_big_white_round_red_stroke_btn));
        }
        neutralButton.setMinHeight(BUTTON_HEIGHT_SMALL);
        neutralButton.setDuplicateParentStateEnabled(true);
        neutralButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        neutralFrame.setClipChildren(false);
        neutralFrame.setClipToPadding(false);
        buttonsLayout.setClipChildren(false);
        buttonsLayout.setClipToPadding(false);
        if (Build.VERSION.SDK_INT >= 21) {
            neutralButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(GetAwayApplication.getInstance(), R.anim.widget_button_sla));
        }
        neutralFrame.addView(neutralButton);
        neutralFrame.setId(R.id.buttonDefaultNeutral);
    }

    /**
     * Inline positive button. Unlike the stacked version, it does not set a text colour here, so
     * the colour comes from the text appearance style.
     */
    public final void setupPositiveButtonInline() {
        LinearLayout.LayoutParams positiveParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        positiveParams.bottomMargin = positiveParams.topMargin = SPACING_12;
        positiveParams.weight = 1f;
        positiveFrame.setLayoutParams(positiveParams);

        positiveButton.setSingleLine(true);
        positiveButton.setTextAppearance(getContext(), R.style.common_text_style_body_01_a);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setEnabled(true);
        if (builder.positiveBackground != null)
            positiveButton.setBackgroundDrawable(builder.positiveBackground);
        else {
            //noinspection deprecation
            positiveButton.setBackgroundDrawable(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.bg_new_ui_big_red_round_btn));
        }
        positiveButton.setMinHeight(BUTTON_HEIGHT_SMALL);
        positiveButton.setDuplicateParentStateEnabled(true);
        positiveButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        positiveFrame.setClipChildren(false);
        positiveFrame.setClipToPadding(false);
        buttonsLayout.setClipChildren(false);
        buttonsLayout.setClipToPadding(false);
        if (Build.VERSION.SDK_INT >= 21) {
            positiveButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(GetAwayApplication.getInstance(), R.anim.widget_button_sla));
        }
        positiveFrame.addView(positiveButton);
        positiveFrame.setId(R.id.buttonDefaultPositive);
    }

    /**
     * The gravity is chosen from the positive stacked flag for every button passed in, including
     * negative and neutral. When that flag is set the button is centred in its frame, otherwise it
     * is pushed to the right.
     */
    public final void styleButtonWithPadding(TextView btn) {
        styleButton(btn);
        btn.setPadding(SPACING_8, 0, SPACING_8, 0);
        btn.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Builder.isStackedPositive(builder) ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.RIGHT));
    }

    /**
     * Text that is null or only whitespace counts as absent. When none of title, subtitle or
     * content is present, no text block is added at all.
     */
    public final void buildContentViews(@NonNull Builder builder) {
        boolean hasTitle = builder.title != null && builder.title.toString().trim().length() != 0;
        boolean hasSubtitle = builder.subtitle != null && builder.subtitle.toString().trim().length() != 0;
        boolean hasContent = builder.content != null && builder.content.toString().trim().length() != 0;
        boolean hasCustomView = builder.customView != null;

        // -1 means "leave the padding alone"; any other value becomes the content area's top
        // padding in pixels.
        if (Builder.getLayoutPaddingTop(this.builder) != -1)
            contentLayout.setPadding(0, Builder.getLayoutPaddingTop(this.builder), 0, 0);

        // A drawable icon builds a new ImageView. A view supplied through the Builder then
        // replaces it, so when both are set the supplied view wins and the drawable is ignored.
        if (builder.icon != null) {
            iconView = new ImageView(this.builder.context);
            iconView.setImageDrawable(builder.icon);
            if (this.builder.iconScaleType == null) {
                iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                iconView.setScaleType(this.builder.iconScaleType);
            }
        }
        if (builder.iconView != null) {
            iconView = builder.iconView;
        }

        if (iconView != null) {
            // iconWidth and iconHeight go straight into the layout params, so they are pixel sizes
            // or WRAP_CONTENT, which is the default for both.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.builder.iconWidth, this.builder.iconHeight);
            if (builder.iconTopMargin == -1) {
                params.topMargin = SPACING_32;
            } else {
                params.topMargin = builder.iconTopMargin;
            }
            params.gravity = Gravity.CENTER_HORIZONTAL;
            iconView.setMinimumHeight(ICON_MIN_HEIGHT);
            contentLayout.addView(iconView, params);
        }

        if (hasTitle || hasSubtitle || hasContent) {
            // The text block gets a 12dp bottom margin unless a custom view follows directly below
            // it; with a custom view at the bottom the margin is 0.
            int paddingBottom = (!hasCustomView || Builder.isCustomViewAtTop(builder)) ? SPACING_12 : 0;
            LinearLayout textLayout = new LinearLayout(this.builder.context);
            {
                textLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
                // The text block always has 16dp side margins. Its top margin is contentTopMargin,
                // or 24dp when that is -1.
                textLayoutParams.setMargins(SPACING_16, builder.contentTopMargin == -1 ? SPACING_24 : builder.contentTopMargin, SPACING_16, paddingBottom);
                textLayout.setLayoutParams(textLayoutParams);

                if (hasTitle) {
                    titleView = new ReplaceNameTextView(this.builder.context);
                    LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleParam.gravity = Gravity.CENTER;
                    titleView.setLayoutParams(titleParam);
                    // -1 means "not set": the title defaults to 20dp text and to the theme's title
                    // colour, falling back to the grey resource.
                    if (builder.titleSize != -1){
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.titleSize);
                    }else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    }
                    if (builder.titleColor != -1){
                        titleView.setTextColor(builder.titleColor);
                    }else {
                        int defColor = getContext().getResources().getColor(R.color.common_grey_01);
                        titleView.setTextColor(getThemeColorOrDefault(getContext(), R.attr.md_title_color, defColor));
                    }
                    titleView.setText(builder.title);
                    titleView.setGravity(Gravity.CENTER);
                    if (builder.typeface != null) titleView.setTypeface(builder.typeface);
                    textLayout.addView(titleView);
                }

                if (hasSubtitle) {
                    subtitleView = new ReplaceNameTextView(this.builder.context);
                    LinearLayout.LayoutParams subtitleParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    subtitleParam.gravity = Gravity.CENTER_VERTICAL;
                    // The subtitle gets a 12dp gap above it only when a title precedes it.
                    subtitleParam.setMargins(0, hasTitle ? SPACING_12 : 0, 0, 0);
                    subtitleView.setLayoutParams(subtitleParam);
                    if (builder.subtitleSize != -1){
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.subtitleSize);
                    }else {
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    if (builder.subtitleColor != -1) {
                        subtitleView.setTextColor(builder.subtitleColor);
                    }else {
                        int defColor = getContext().getResources().getColor(R.color.common_grey_02);
                        int subColor = getThemeColorOrDefault(getContext(), R.attr.md_subtitle_color, defColor);
                        subtitleView.setTextColor(subColor);
                    }
                    subtitleView.setGravity(builder.subtitleGravity);
                    subtitleView.setText(builder.subtitle);
                    textLayout.addView(subtitleView);
                }

                if (hasContent) {
                    contentView = new ReplaceNameTextView(this.builder.context);
                    LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    contentParam.gravity = Gravity.CENTER_VERTICAL;
                    // The content gets a 12dp gap above it when any title or subtitle precedes it.
                    contentParam.setMargins(0, (hasTitle || hasSubtitle) ? SPACING_12 : 0, 0, 0);
                    contentView.setLayoutParams(contentParam);
                    // The default contentTextSize is -1, so any value of 0 or less falls back to
                    // 14dp.
                    contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, builder.contentTextSize > 0 ? builder.contentTextSize : 14);
                    contentView.setText(builder.content);
                    if (builder.contentColor != -1) {
                        contentView.setTextColor(builder.contentColor);
                    }else {
                        int defColor = getContext().getResources().getColor(R.color.common_grey_02);
                        int subColor = getThemeColorOrDefault(getContext(), R.attr.md_content_color, defColor);
                        contentView.setTextColor(subColor);
                    }
                    contentView.setGravity(builder.contentGravity);
                    // The Builder's content padding values go straight to setPadding, which takes
                    // pixels.
                    contentView.setPadding(builder.contentPaddingHorizontal, builder.contentPaddingTop, builder.contentPaddingHorizontal, builder.contentPaddingBottom);
                    textLayout.addView(contentView);
                }
            }
            contentLayout.addView(textLayout);
        }
        if (hasCustomView) {
            customViewContainer = new FrameLayout(this.builder.context);
            LinearLayout.LayoutParams customViewContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each custom-view margin of -1 becomes 0, so margins can be set on individual sides.
            customViewContainerParams.setMargins(
                    Builder.getCustomViewMarginLeft(builder) == -1 ? 0 :Builder.getCustomViewMarginLeft(builder),
                    Builder.getCustomViewMarginTop(builder) == -1 ? 0 :Builder.getCustomViewMarginTop(builder),
                    Builder.getCustomViewMarginRight(builder) == -1 ? 0 :Builder.getCustomViewMarginRight(builder),
                    Builder.getCustomViewMarginBottom(builder) == -1 ? 0 :Builder.getCustomViewMarginBottom(builder)
            );
            customViewContainer.setLayoutParams(customViewContainerParams);
            customViewContainer.addView(builder.customView);
            // Placed at top, the custom view is inserted at index 0, above even the icon;
            // otherwise it is added after the text.
            if (Builder.isCustomViewAtTop(builder))
                contentLayout.addView(customViewContainer, 0);
            else
                contentLayout.addView(customViewContainer);
        }
    }

    /**
     * Even share of the window for each button: decor width minus both frame-side paddings,
     * divided by the button count. For example (1080 - 2×24) / 3 = 344. The count must be
     * positive; updateButtonLayout calls this only with two or more buttons.
     */
    public final int getButtonWidth() {
        return (getWindow().getDecorView().getMeasuredWidth() - (int) getContext().getResources().getDimension(R.dimen.md_button_padding_frame_side) * 2) / getButtonCount();
    }

    /**
     * Reports only whether a button text was set: it returns a new Button that is not part of this
     * dialog's layout, or null. Any value other than positive or neutral takes the negative
     * branch.
     */
    @Deprecated
    @Override
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case BUTTON_POSITIVE:
                return builder.positiveText != null ? new Button(getContext()) : null;
            case BUTTON_NEUTRAL:
                return builder.neutralText != null ? new Button(getContext()) : null;
            default:
                return builder.negativeText != null ? new Button(getContext()) : null;
        }
    }

    /**
     * Keeps the old mode so it can tell whether a rebuild is needed. With at most one button
     * nothing changes. Otherwise the layout switches to vertical when any present button's frame
     * is wider than its even share, and the buttons are rebuilt only when the mode actually
     * changes.
     */
    public final void updateButtonLayout() {
        final boolean shouldVertical = verticalButtons;
        if (getButtonCount() <= 1) {
            // 不超过1个按钮，不用处理
            return;
        }

        // 只能横向按钮
        if (!builder.adaptiveButtons && verticalButtons) {
            verticalButtons = false;
            buildButtons();
            return;
        }

        final int buttonWidth = getButtonWidth();

        // Checks positive, then neutral, then negative, and stops at the first frame that is too
        // wide. With a share of 344 and a positive frame 400 pixels wide, the result is vertical.
        verticalButtons = false;
        if (builder.positiveText != null)
            verticalButtons = positiveFrame.getWidth() > buttonWidth;
        if (!verticalButtons && builder.neutralText != null)
            verticalButtons = neutralFrame.getWidth() > buttonWidth;
        if (!verticalButtons && builder.negativeText != null)
            verticalButtons = negativeFrame.getWidth() > buttonWidth;

        if (shouldVertical != verticalButtons)
            buildButtons();

    }


    public TextView getContentView() {
        return contentView;
    }

    @Nullable
    public final View getCustomView() {
        return builder.customView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * True when at least one of the three button texts is set, even if that text is empty.
     */
    public final boolean hasButtons() {
        return getButtonCount() > 0;
    }

    /**
     * Returns false and adds nothing when no button text is set. Otherwise it removes any previous
     * row and creates new frames and text views. It builds a vertical column (positive, neutral,
     * negative from top to bottom) or a horizontal row (neutral, negative, positive from left to
     * right), then sets texts and listeners and appends the row to bodyLayout.
     */
    public final boolean buildButtons() {
        if (!hasButtons()) return false;
        if (buttonsLayout != null && bodyLayout.indexOfChild(buttonsLayout) != -1)
            bodyLayout.removeView(buttonsLayout);

        positiveFrame = new FrameLayout(builder.context);
        negativeFrame = new FrameLayout(builder.context);
        neutralFrame = new FrameLayout(builder.context);

        positiveButton = Builder.isStackedPositive(builder) ? new ReplaceNameTextView(builder.context) : new ReplaceNameTextView(builder.context);
        negativeButton = new ReplaceNameTextView(builder.context);
        neutralButton = new ReplaceNameTextView(builder.context);
        if (verticalButtons) {
            // Compact spacing is used only when all three buttons are present and there is no
            // notice below the card.
            if (builder.negativeText != null && builder.neutralText != null && builder.positiveText != null && TextUtils.isEmpty(Builder.getNoticeText(builder))) {
                compactButtons = true;
                buttonBottomMargin = SPACING_6;
            }
            buttonsLayout = new LinearLayout(builder.context);
            LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonsLayout.setLayoutParams(buttonsLayoutParams);

            ((LinearLayout) buttonsLayout).setOrientation(LinearLayout.VERTICAL);
            // Each frame first gets the generic frame style. The stacked setup that may follow
            // replaces the frame's layout params with full-width wrap-content ones but keeps the
            // frame's 12dp side padding.
            styleButtonFrame(positiveFrame, false);
            if (Builder.isStackedPositive(builder))
                setupPositiveButtonStacked();
            else {
                styleButtonWithPadding(positiveButton);
                positiveFrame.addView(positiveButton);
            }

            if (compactButtons)
                styleCompactButtonFrame(negativeFrame, true);
            else
                styleButtonFrame(negativeFrame, true);
            if (Builder.isStackedNegative(builder)) {
                setupNegativeButtonStacked();
            } else {
                styleButtonWithPadding(negativeButton);
                negativeFrame.addView(negativeButton);
            }

            styleButtonFrame(neutralFrame, false);
            if (Builder.isStackedNeutral(builder)) {
                setupNeutralButtonStacked();
            } else {
                styleButtonWithPadding(neutralButton);
                neutralFrame.addView(neutralButton);
            }

            buttonsLayout.addView(positiveFrame);
            buttonsLayout.addView(neutralFrame);
            buttonsLayout.addView(negativeFrame);
            // Ids are reassigned here because the non-stacked path in this branch never sets them.
            neutralFrame.setId(R.id.buttonDefaultNeutral);
            positiveFrame.setId(R.id.buttonDefaultPositive);
            negativeFrame.setId(R.id.buttonDefaultNegative);
        } else {
            buttonsLayout = new LinearLayout(builder.context);
            ((LinearLayout) buttonsLayout).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) buttonsLayout).setGravity(Gravity.CENTER_VERTICAL);
            if (Builder.isStackedPositive(builder)) {
                LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A stacked positive button in the row gets 24dp of top padding, or none when a
                // custom view is present.
                buttonsLayout.setPadding(SPACING_12, builder.customView != null ? 0 : SPACING_24, SPACING_12, SPACING_12);
                buttonsLayout.setLayoutParams(buttonsLayoutParams);
            } else {
                LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                buttonsLayout.setPadding(SPACING_16, 0, SPACING_16, SPACING_12);
                buttonsLayout.setLayoutParams(buttonsLayoutParams);
            }

            // In the row each button is set up either stacked or inline, depending on its own
            // flag; at least one stacked flag is already false here whenever adaptiveButtons was
            // off.
            if (Builder.isStackedNeutral(builder))
                setupNeutralButtonStacked();
            else
                setupNeutralButtonInline();
            if (Builder.isStackedNegative(builder))
                setupNegativeButtonStacked();
            else
                setupNegativeButtonInline();
            if (Builder.isStackedPositive(builder))
                setupPositiveButtonStacked();
            else
                setupPositiveButtonInline();

            buttonsLayout.addView(neutralFrame);
            buttonsLayout.addView(negativeFrame);
            buttonsLayout.addView(positiveFrame);
        }

        // Set text and finalize buttons
        if (builder.positiveIcon != null) {
            // The tinted icon and its 6dp padding are applied to the positive button in either
            // layout.
            DensityUtil.setTintedDrawable(positiveButton, builder.positiveIcon);
            positiveButton.setCompoundDrawablePadding(SPACING_6);
        }

        if (builder.positiveText != null) {
            // The text is converted with toString() and uppercased in the default locale, so any
            // styling spans in the CharSequence are lost.
            positiveButton.setText(builder.positiveText.toString().toUpperCase());
            // This tag is what onClick compares against. A frame whose text is missing gets no tag
            // and no listener, and is hidden with GONE.
            positiveFrame.setTag("POSITIVE");
            positiveFrame.setOnClickListener(this);
        } else {
            positiveFrame.setVisibility(View.GONE);
        }

        if (builder.neutralText != null) {
            neutralButton.setText(builder.neutralText.toString().toUpperCase());
            neutralFrame.setTag("NEUTRAL");
            neutralFrame.setOnClickListener(this);
        } else {
            neutralFrame.setVisibility(View.GONE);
        }

        if (builder.negativeText != null) {
            negativeButton.setText(builder.negativeText.toString().toUpperCase());
            negativeFrame.setTag("NEGATIVE");
            negativeFrame.setOnClickListener(this);
        } else {
            negativeFrame.setVisibility(View.GONE);
        }
        // In the row every frame, visible or not, gets 8dp side padding, replacing any padding set
        // earlier.
        if (!verticalButtons) {
            positiveFrame.setPadding(SPACING_8, 0, SPACING_8, 0);
            negativeFrame.setPadding(SPACING_8, 0, SPACING_8, 0);
            neutralFrame.setPadding(SPACING_8, 0, SPACING_8, 0);
        }

        // Added as the last child, so the row always sits below the content and any ad slot.
        bodyLayout.addView(buttonsLayout);
        return true;
    }

    /**
     * Counts the set button texts, from 0 to 3. The positive check assigns 1 because it runs
     * first, when count is still 0.
     */
    public final int getButtonCount() {
        int count = 0;
        if (builder.positiveText != null) {
            count = 1;
        }
        if (builder.neutralText != null) {
            count += 1;
        }
        if (builder.negativeText != null) {
            count += 1;
        }
        return count;
    }

    /**
     * iconView must exist. A resource id of 0 hides the icon view rather than showing an empty
     * image.
     */
    @Override
    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
        iconView.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIconAttribute(int attrId) {
        // The drawable comes from the Builder's context theme, and a missing attribute hides the
        // icon view.
        Drawable drawable = getThemeDrawable(builder.context, attrId);
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The touch counts as outside only when it lies beyond the decor view's bounds by more than
     * the window touch slop. With a slop of 16, x = -10 still counts as inside and x = -20 as
     * outside.
     */
    public final boolean isOutsideTouch(Context context, MotionEvent evt) {
        final int x = (int) evt.getX();
        final int y = (int) evt.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decor.getWidth() + slop))
                || (y > (decor.getHeight() + slop));
    }

    /**
     * The matching action runs before any dismissal, so the action still sees the dialog showing.
     * When dismissOnButtonClick is false the dialog stays open after every button.
     */
    @Override
    public final void onClick(View v) {
        String tag = (String) v.getTag();
        if ("POSITIVE".equals(tag)) {
            if (builder.positiveAction != null) builder.positiveAction.run();
            if (builder.dismissOnButtonClick) dismiss();
            return;
        } else if ("NEGATIVE".equals(tag)) {
            if (builder.negativeAction != null) builder.negativeAction.run();
            if (builder.dismissOnButtonClick) dismiss();
            return;
        } else if ("NEUTRAL".equals(tag)) {
            if (builder.neutralAction != null) builder.neutralAction.run();
            if (builder.dismissOnButtonClick) dismiss();
            return;
        }
        // Any view without one of the three tags only dismisses, and only when
        // dismissOnButtonClick is set.
        if (builder.dismissOnButtonClick) {
            dismiss();
        }
    }

    /**
     * By the time the dialog is shown the button frames have widths from the current layout, which
     * updateButtonLayout needs. The banner ad is posted so it loads after this callback returns.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        updateButtonLayout();
        DelayedRunner.post(this::showBannerAd);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only ACTION_DOWN outside the window with a listener set is consumed here. Every other
        // event goes to the base class, which handles cancelling on an outside touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(getContext(), event) && builder.outsideTouchListener != null) {
            builder.outsideTouchListener.onOutsideTouch(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Mutable holder for all dialog options; every setter returns this for chaining. Ints of -1
     * (and 0 for backgroundColor) mean "use the default", and the dialog reads these fields
     * directly both during and after build().
     */
    public static class Builder {
        public final Context context;
        public RoundDialog dialog;
        public CharSequence title;
        public CharSequence subtitle;
        public CharSequence content;
        public View customView;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public CharSequence noticeText;
        public Runnable positiveAction;
        public Runnable noticeAction;
        public Runnable negativeAction;
        public Runnable neutralAction;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        public OnOutsideTouchListener outsideTouchListener;
        public int subtitleGravity = Gravity.CENTER;
        public int contentGravity = Gravity.CENTER;
        /**
         * As with the other colour fields that default to -1, an opaque white value (0xFFFFFFFF,
         * which is -1 as an int) cannot be told apart from "not set".
         */
        public int contentColor = -1;
        public int contentPaddingHorizontal;
        public int contentPaddingTop;
        public int contentPaddingBottom;
        public int backgroundColor;
        public int titleColor = -1;
        public int noticeColor = -1;
        public int subtitleColor = -1;
        public Drawable negativeBackground;
        public Drawable neutralBackground;
        public Drawable positiveBackground;
        public Drawable noticeBackground;
        public Drawable positiveIcon;
        public Drawable icon;
        public ImageView iconView;
        public int titleSize = -1;
        public int subtitleSize = -1;
        public boolean cancelable = true;
        /**
         * Evaluated once when the Builder is created, so later changes to the ad settings do not
         * affect a Builder that already exists.
         */
        public boolean showBannerAd = AdManager.isAdEnabled() && AdManager.isDialogBannerAdEnabled();
        public boolean dismissOnButtonClick = true;
        public int iconTopMargin = -1;
        public int contentTopMargin = -1;
        /**
         * When false, buttons never switch to vertical and are laid out with their inline styles.
         */
        public boolean adaptiveButtons = true;//自适应按钮
        public float contentTextSize = -1f;
        public Typeface typeface;
        public int iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        public ImageView.ScaleType iconScaleType = null;
        public Integer positiveTextColor;
        public Integer neutralTextColor;
        public Integer negativeTextColor;
        /**
         * Used only by show()'s reveal path: the starting radius of the circle, an optional screen
         * point the card slides in from, and the colour multiplied into the overlay.
         */
        public int revealStartRadius;
        public Point revealOrigin;
        public boolean revealAnimation;
        public int overlayColor;
        public boolean animationEnabled = true;
        /**
         * Passed unchanged to the base constructor; setNotice overwrites it when the notice text
         * is not empty.
         */
        public int dialogTheme = 0;
        public boolean customViewAtTop;
        /**
         * -1 leaves the window's gravity as the theme defines it; any other value is applied in
         * show().
         */
        public int windowGravity = -1;
        public int layoutPaddingTop = -1;
        /**
         * All true by default, so every button starts with the filled, full-width stacked style
         * unless adaptiveButtons is turned off.
         */
        public boolean stackedPositive = true;
        public boolean stackedNegative = true;
        public boolean stackedNeutral = true;
        /**
         * -1 on any side becomes a 0 margin in buildContentViews.
         */
        public int customViewMarginLeft = -1;
        public int customViewMarginTop = -1;
        public int customViewMarginRight = -1;
        public int customViewMarginBottom = -1;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * The dialog reads and writes these flags only through these static accessors.
         */
        public static boolean isStackedPositive(Builder builder) {
            return builder.stackedPositive;
        }

        /**
         * Each stacked setter returns the value it was given, not the Builder, so it cannot be
         * chained.
         */
        public static boolean setStackedPositive(Builder builder, boolean stackedPositive) {
            builder.stackedPositive = stackedPositive;
            return stackedPositive;
        }

        public static boolean isStackedNegative(Builder builder) {
            return builder.stackedNegative;
        }

        public static int getWindowGravity(Builder builder) {
            return builder.windowGravity;
        }

        public static boolean setStackedNegative(Builder builder, boolean stackedNegative) {
            builder.stackedNegative = stackedNegative;
            return stackedNegative;
        }

        public static Runnable getNoticeAction(Builder builder) {
            return builder.noticeAction;
        }

        public static CharSequence getNoticeText(Builder builder) {
            return builder.noticeText;
        }

        public static boolean isStackedNeutral(Builder builder) {
            return builder.stackedNeutral;
        }

        public static boolean setStackedNeutral(Builder builder, boolean stackedNeutral) {
            builder.stackedNeutral = stackedNeutral;
            return stackedNeutral;
        }

        public static int getLayoutPaddingTop(Builder builder) {
            return builder.layoutPaddingTop;
        }

        public static boolean isCustomViewAtTop(Builder builder) {
            return builder.customViewAtTop;
        }

        public static int getCustomViewMarginLeft(Builder builder) {
            return builder.customViewMarginLeft;
        }

        public static int getCustomViewMarginTop(Builder builder) {
            return builder.customViewMarginTop;
        }

        public static int getCustomViewMarginRight(Builder builder) {
            return builder.customViewMarginRight;
        }

        public static int getCustomViewMarginBottom(Builder builder) {
            return builder.customViewMarginBottom;
        }

        public Builder setContentPadding(int dpSide, int dpTop, int dpBottom) {
            this.contentPaddingHorizontal = dpSide;
            this.contentPaddingTop = dpTop;
            this.contentPaddingBottom = dpBottom;
            return this;
        }

        public Builder setContentTextSize(float dpSize) {
            this.contentTextSize = dpSize;
            return this;
        }

        public Builder setDialogTheme(int dialogTheme) {
            this.dialogTheme = dialogTheme;
            return this;
        }
        /**
         * Inflating with a null parent means the layout root's own layout_ attributes are not
         * applied; buildContentViews puts the view in a FrameLayout with its own params.
         */
        public Builder setCustomViewRes(@LayoutRes int resId) {
            return setCustomViewInternal(LayoutInflater.from(context).inflate(resId, null), false);
        }

        @Deprecated
        public Builder setCustomView(View customView) {
            return setCustomViewInternal(customView, true);
        }

        /**
         * Only the view is stored; the padding flag has no effect here.
         */
        public Builder setCustomViewInternal(View customView, boolean withPadding){
            this.customView = customView;
            return this;
        }

        public Builder setCustomViewAtTop() {
            this.customViewAtTop = true;
            return this;
        }

        public Builder setNoticeColor(int color){
            this.noticeColor = color;
            return this;
        }

        public Builder setOnDismissListener2(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setAdaptiveButtons(boolean value){
            this.adaptiveButtons = value;
            return this;
        }

        public Builder setIcon2(Drawable iconDrawable){
            this.icon = iconDrawable;
            return this;
        }
        public Builder setIconRes(@DrawableRes int iconRes){
            this.icon = context.getResources().getDrawable(iconRes);
            return this;
        }

        public Builder setIconTopMargin(int dpMargin) {
            this.iconTopMargin = dpMargin;
            return this;
        }

        public Builder setOnKeyListener2(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        /**
         * This overload keeps whatever negative action was set before and only replaces the text.
         */
        public Builder setNegativeTextRes(@StringRes int negativeTextRes) {
            return setNegativeText(context.getString(negativeTextRes), negativeAction);
        }

        public Builder setNegativeTextRes(@StringRes int negativeTextRes, Runnable action) {
            return setNegativeText(context.getString(negativeTextRes), action);
        }

        public Builder setNegativeText(
                @NonNull CharSequence negativeText) {
            return setNegativeText(negativeText, negativeAction);
        }

        public Builder setNegativeText(
                @NonNull CharSequence negativeText,
                Runnable action) {
            this.negativeText = negativeText;
            this.negativeAction = action;
            return this;
        }

        public Builder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        public Builder setNeutralText(
                @NonNull CharSequence neutralText,
                Runnable action) {
            this.neutralText = neutralText;
            this.neutralAction = action;
            return this;
        }

        public Builder setNeutralBackground(Drawable drawable) {
            this.neutralBackground = drawable;
            return this;
        }

        public Builder setNeutralTextColor(int color) {
            this.neutralTextColor = color;
            return this;
        }

        public Builder setNoticeBackground(Drawable drawable) {
            this.noticeBackground = drawable;
            return this;
        }

        /**
         * A non-empty notice switches dialogTheme to the transparent rounded alert style. This
         * overrides an earlier setDialogTheme call, while a later one overrides it back, so the
         * call order matters.
         */
        public Builder setNotice(
                CharSequence noticeText,
                Runnable action){
            this.noticeText = noticeText;
            this.noticeAction = action;
            if(!TextUtils.isEmpty(noticeText)) {
                this.dialogTheme = R.style.Theme_AppCompat_Light_Dialog_Alert_Roundedbig_Transparent;
            }
            return this;
        }

        public Builder setPositiveTextRes(@StringRes int positiveTextRes, Runnable action) {
            return setPositiveText(context.getString(positiveTextRes), action);
        }

        /**
         * Keeps the existing positive action and replaces only the text.
         */
        public Builder setPositiveText(@NonNull CharSequence positiveText) {
            return setPositiveText(positiveText, positiveAction);
        }

        public Builder setPositiveText(@NonNull CharSequence positiveText, Runnable action) {
            this.positiveText = positiveText;
            this.positiveAction = action;
            return this;
        }

        public Builder setPositiveBackground(Drawable drawable) {
            this.positiveBackground = drawable;
            return this;
        }

        /**
         * Shows the dialog straight away, so it has the same main-thread requirement as show().
         */
        public RoundDialog showDialog() {
            RoundDialog roundDialog = build();
            roundDialog.show();
            return roundDialog;
        }

        public Builder setOnShowListener2(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setSubtitle(@NonNull CharSequence subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setSubtitleColor(int color) {
            this.subtitleColor = color;
            return this;
        }
        public Builder setSubtitleColorRes(@ColorRes int colorId) {
            this.setSubtitleColor(context.getResources().getColor(colorId));
            return this;
        }

        public Builder setSubtitleGravity(int gravity) {
            this.subtitleGravity = gravity;
            return this;
        }

        public Builder setSubtitleSize(int size) {
            this.subtitleSize = size;
            return this;
        }

        public Builder setTitle2(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleSize(int size){
            this.titleSize = size;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setIconHeight(int dp){
            this.iconHeight = dp;
            return this;
        }

        public Builder setIconWidth(int dp){
            this.iconWidth = dp;
            return this;
        }

        public Builder setDismissOnButtonClick(boolean dismissOnButtonClick) {
            this.dismissOnButtonClick = dismissOnButtonClick;
            return this;
        }

        public Builder setOutsideTouchListener(OnOutsideTouchListener listener) {
            this.outsideTouchListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog and stores the latest one in the dialog field, replacing
         * any earlier reference.
         */
        public RoundDialog build() {
            this.dialog = new RoundDialog(this);
            return this.dialog;
        }

        public Builder setOnCancelListener2(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelable2(boolean value) {
            this.cancelable = value;
            return this;
        }

        /**
         * Pass -1 for any side that should keep a 0 margin.
         */
        public Builder setCustomViewMargins(int left, int top, int right, int bottom) {
            this.customViewMarginLeft = left;
            this.customViewMarginTop = top;
            this.customViewMarginRight = right;
            this.customViewMarginBottom = bottom;
            return this;
        }

        public Builder setContentRes(@StringRes int contentRes) {
            this.setContent(context.getString(contentRes));
            return this;
        }

        public Builder setContent(@NonNull CharSequence message) {
            this.content = message;
            return this;
        }

        public Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }
        public Builder setContentColorRes(@ColorRes int colorId) {
            this.setContentColor(context.getResources().getColor(colorId));
            return this;
        }


        public Builder setContentTopMargin(int dpMargin) {
            this.contentTopMargin = dpMargin;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder setContentTextScale(float f) {
            return this;
        }
    }

    /**
     * Same contract as the resource version: iconView must exist, and a null drawable hides it.
     */
    @Override
    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**
     * titleView exists only when the Builder had a non-blank title.
     */
    @Override
    public final void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Must be called on the main thread. It applies any custom window gravity, optionally prepares
     * the reveal animation, and then shows the window.
     */
    @Override
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Dialogs can only be shown from the UI thread.");
        }
        if (Builder.getWindowGravity(builder) != -1) {
            final Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Builder.getWindowGravity(builder);
            window.setAttributes(params);
        }
        // The reveal needs API 23 or higher (for setForeground and Context.getDrawable) and
        // requires both the reveal and the animation flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (builder.revealAnimation && builder.animationEnabled)) {
            containerLayout.setBackgroundResource(R.drawable.abc_dialog_material_background_roundedbig_revealinner);
            final Drawable backgroundDrawable = getContext().getDrawable(R.drawable.abc_dialog_material_background_roundedbig_revealinner);
            // With an add value of 0, LightingColorFilter multiplies each colour channel of the
            // overlay drawable by overlayColor.
            backgroundDrawable.setColorFilter(new LightingColorFilter(builder.overlayColor, 0));
            final int buttonHeight = BUTTON_HEIGHT;
            // Before the window appears, every direct child is shifted down by one button height
            // and left fully opaque; the animation slides them back to 0.
            setChildrenTranslationY(containerLayout, buttonHeight);
            setChildrenAlpha(containerLayout, 1f);
            getWindow().setBackgroundDrawableResource(R.drawable.abc_dialog_material_background_roundedbig_reveaoutter);
            // The tinted drawable covers the container as a foreground overlay that fades out
            // while the children slide up.
            containerLayout.setForeground(backgroundDrawable);
            getWindow().setDimAmount(0.7f);
            getWindow().setWindowAnimations(R.style.DialogAnimationNoEnter);
            setOnShowListener(new OnShowListener() {
                @Override
                @TargetApi(21)
                public void onShow(DialogInterface dialogInterface) {
                    getWindow().setDimAmount(0.7f);
                    final int width = containerLayout.getWidth();
                    final int height = containerLayout.getHeight();
                    final float startRadius = builder.revealStartRadius;
                    // End radius is half the container's diagonal, enough to cover every corner
                    // from the centre. For 800×600 that is sqrt(160000 + 90000) = 500.
                    final float endRadius = (float) Math.sqrt((width * width) / 4 + (height * height) / 4);
                    Animator revealAnimator;
                    revealAnimator = ViewAnimationUtils.createCircularReveal(containerLayout, width / 2, height / 2, startRadius, endRadius);
                    containerLayout.setVisibility(View.VISIBLE);

                    revealAnimator.addListener(new AnimatorListenerAdapter() {
                        private void clearBackground() {
                            containerLayout.setBackgroundDrawable(null);
                            getWindow().setBackgroundDrawableResource(R.drawable.abc_dialog_material_background_roundedbig);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Waits 100ms after the reveal ends, then removes the container
                            // background and swaps the window background to the plain rounded
                            // drawable.
                            DelayedRunner.postDelayed(this::clearBackground, 100L);
                        }
                    });
                    revealAnimator.setDuration(scaleDuration(250));
                    revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

                    Animator translationAnimatorX;
                    Animator translationAnimatorY;
                    // Without an origin point, placeholder 0→1 animators keep the code path the
                    // same. With an origin, the card starts offset so its centre sits at that
                    // point and slides back; an origin x of 100 with a centre at 540 starts at
                    // -440.
                    if (builder.revealOrigin == null) {
                        translationAnimatorX = ValueAnimator.ofInt(0, 1);
                        translationAnimatorY = ValueAnimator.ofInt(0, 1);
                    } else {
                        int[] location = new int[2];
                        containerLayout.getLocationOnScreen(location);
                        int childCenterX = location[0] + containerLayout.getWidth() / 2;
                        int childCenterY = location[1] + containerLayout.getHeight() / 2;
                        translationAnimatorX = ObjectAnimator.ofFloat(containerLayout, "translationX", builder.revealOrigin.x - childCenterX, 0);
                        translationAnimatorY = ObjectAnimator.ofFloat(containerLayout, "translationY", builder.revealOrigin.y - childCenterY, 0);
                    }
                    translationAnimatorX.setDuration(scaleDuration(250));
                    translationAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());

                    translationAnimatorY.setDuration(scaleDuration(250));
                    translationAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());

                    ValueAnimator childAnimator = ValueAnimator.ofInt(255, 0);
                    childAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            setChildrenAlpha(containerLayout, animator.getAnimatedFraction());
                        }
                    });
                    childAnimator.setStartDelay(scaleDuration(150));
                    childAnimator.setDuration(scaleDuration(100));

                    // Over its fraction the children slide from one button height to 0. The
                    // overlay alpha is 255 × (1 − 1.3 × fraction), floored at 0, so it reaches 0
                    // at a fraction of about 0.77; at 0.5 the alpha is 89.
                    ValueAnimator childTransLationAnimator = ValueAnimator.ofInt(255, 0);
                    childTransLationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            setChildrenTranslationY(containerLayout, buttonHeight * (1 - animator.getAnimatedFraction()));
                            backgroundDrawable.setAlpha(Math.max(0, (int) (255 * (1 - animator.getAnimatedFraction() * 1.3f))));
                        }
                    });
                    // Starts 90ms in and runs 135ms after scaling, so it ends together with the
                    // 225ms reveal.
                    childTransLationAnimator.setStartDelay(scaleDuration(100));
                    childTransLationAnimator.setDuration(scaleDuration(150));
                    childTransLationAnimator.setInterpolator(new FastOutSlowInInterpolator());

                    AnimatorSet animatorSet = new AnimatorSet();
                    // The reveal, the vertical slide from the origin and the child/overlay
                    // animation all start together.
                    animatorSet.playTogether(revealAnimator, translationAnimatorY, childTransLationAnimator);
                    animatorSet.start();
                }
            });
        }
        // Any Throwable from showing the window is passed to the application's error reporting and
        // not rethrown, so a failed show returns normally with nothing on screen.
        try {
            super.show();
        } catch (Throwable e) {
            GetAwayApplication.getInstance().reportError(e);
        }
    }

    /**
     * Called by onTouchEvent for an ACTION_DOWN outside the window; when set, that touch is
     * consumed, so it no longer reaches the base class's outside-touch handling.
     */
    public interface OnOutsideTouchListener {
        void onOutsideTouch(RoundDialog roundDialog);
    }

    /**
     * Affects only the container's direct children, not deeper descendants.
     */
    public void setChildrenAlpha(ViewGroup containerLayout, float fromAlpha) {
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            View childView = containerLayout.getChildAt(i);
            childView.setAlpha(fromAlpha);
        }
    }

    public void setChildrenTranslationY(ViewGroup containerLayout, float y) {
        for (int i = 0; i < containerLayout.getChildCount(); i++) {
            View childView = containerLayout.getChildAt(i);
            childView.setTranslationY(y);
        }
    }

    /**
     * Stacked negative button. In the column its bottom margin follows buttonBottomMargin. Compact
     * mode shrinks it to a 24dp minimum height with 12dp text; otherwise it keeps the full button
     * height.
     */
    public final void setupNegativeButtonStacked() {
        if(verticalButtons) {
            LinearLayout.LayoutParams negativeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            negativeParams.bottomMargin = buttonBottomMargin;
            negativeFrame.setLayoutParams(negativeParams);
        } else {
            RelativeLayout.LayoutParams negativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            negativeParams.bottomMargin = SPACING_12;
            negativeFrame.setLayoutParams(negativeParams);
        }

        negativeButton.setTextAppearance(getContext(), R.style.common_text_style_body_01_d);
        // An explicit Builder colour wins; otherwise the text uses the orange-named colour
        // resource.
        negativeButton.setTextColor(builder.negativeTextColor != null ? builder.negativeTextColor : getContext().getResources().getColor(R.color.common_origin_01));
        negativeButton.setSingleLine(true);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setEnabled(true);
        if (builder.negativeBackground != null)
            negativeButton.setBackgroundDrawable(builder.negativeBackground);
        else {
            //noinspection deprecation
            negativeButton.setBackgroundDrawable(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.tf_rect_rounded_light));
        }
        if(compactButtons) {
            negativeButton.setMinHeight(SPACING_24);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            negativeButton.setMinHeight(BUTTON_HEIGHT);
        }
        negativeButton.setDuplicateParentStateEnabled(true);
        negativeButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        negativeFrame.setClipChildren(false);
        negativeFrame.setClipToPadding(false);
        buttonsLayout.setClipChildren(false);
        buttonsLayout.setClipToPadding(false);
        if (Build.VERSION.SDK_INT >= 21) {
            negativeButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(GetAwayApplication.getInstance(), R.anim.widget_button_sla));
        }
        negativeFrame.addView(negativeButton);
        negativeFrame.setId(R.id.buttonDefaultNegative);
    }

    /**
     * Stacked neutral button. Its background falls back from neutralBackground to
     * negativeBackground to a light default, and it keeps full button height even in compact mode.
     */
    public final void setupNeutralButtonStacked() {
        if(verticalButtons) {
            LinearLayout.LayoutParams neutralParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            neutralParams.bottomMargin = buttonBottomMargin;
            neutralFrame.setLayoutParams(neutralParams);
        } else {
            RelativeLayout.LayoutParams neutralParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            neutralParams.bottomMargin = SPACING_12;
            neutralFrame.setLayoutParams(neutralParams);
        }

        neutralButton.setTextAppearance(getContext(), R.style.common_text_style_body_01_d);
        // An explicit neutral colour wins; otherwise it uses the same colour resource as the
        // stacked negative button.
        neutralButton.setTextColor(builder.neutralTextColor != null ? builder.neutralTextColor : getContext().getResources().getColor(R.color.common_origin_01));
        neutralButton.setSingleLine(true);
        neutralButton.setGravity(Gravity.CENTER);
        neutralButton.setEnabled(true);
        if (builder.neutralBackground != null)
            neutralButton.setBackgroundDrawable(builder.neutralBackground);
        else if (builder.negativeBackground != null)
            neutralButton.setBackgroundDrawable(builder.negativeBackground);
        else {
            //noinspection deprecation
            neutralButton.setBackgroundDrawable(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.rect_rounded_large_tantan_blue_light));
        }
        neutralButton.setMinHeight(BUTTON_HEIGHT);
        neutralButton.setDuplicateParentStateEnabled(true);
        neutralButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        neutralFrame.setClipChildren(false);
        neutralFrame.setClipToPadding(false);
        buttonsLayout.setClipChildren(false);
        buttonsLayout.setClipToPadding(false);
        if (Build.VERSION.SDK_INT >= 21) {
            neutralButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(GetAwayApplication.getInstance(), R.anim.widget_button_sla));
        }
        neutralFrame.addView(neutralButton);
        neutralFrame.setId(R.id.buttonDefaultNeutral);
    }

    /**
     * Shortens every animation timing by 10% with truncation: 250 becomes 225, 150 becomes 135 and
     * 100 becomes 90 milliseconds.
     */
    public static int scaleDuration(int duration) {
        float factor = 0.9f;
        return (int) (duration * factor);
    }

}
