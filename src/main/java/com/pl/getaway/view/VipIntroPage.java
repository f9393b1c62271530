/*
 * A LinearLayout that shows one VIP feature card: a header area holding a gradient badge with a
 * white-tinted icon, then a headline text and a footer text. onFinishInflate looks up the five
 * child views by id once the inflated children exist, so bindData and updateLayoutParams rely on
 * that lookup having run, either through inflation or a direct bindViews call. bindData reads a
 * VipConfig, optionally resizes the parts first through updateLayoutParams, and then hides or
 * fills each part.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import cn.leancloud.R;

import app.shared.DensityUtil;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipConfig;

public class VipIntroPage extends LinearLayout {
    public ImageView icon;
    public GradientBgButton gradientButton;

    public FrameLayout imageLayout;
    public TextView digestText;
    public TextView contentText;

    public VipIntroPage(Context context) {
        super(context);
    }

    /**
     * Looks up each child under rootView using ids from two different R classes; a view missing
     * from the layout under that exact id leaves its field null, and later calls on it fail.
     */
    public final void bindViews(View rootView) {
        imageLayout = rootView.findViewById(R.id.image);
        gradientButton = rootView.findViewById(com.pl.getaway.getaway.fast.R.id.bg_gradient);
        icon = rootView.findViewById(R.id.icon);
        digestText = rootView.findViewById(com.pl.getaway.getaway.fast.R.id.txt_digest);
        contentText = rootView.findViewById(com.pl.getaway.getaway.fast.R.id.txt_content);
    }


    /**
     * Sizes the card from one unit, spaceSize, the int-truncated result of DensityUtil.dpToPx(8).
     * The image area becomes 10 units tall, the badge 10 by 10 and the icon 4 by 4; the digest
     * loses its top margin and the content text sits one unit below. For example, if dpToPx
     * returns 16, the image and badge get 160 px and the icon 64 px. Every one of these views must
     * carry MarginLayoutParams, or the cast throws.
     */
    public final void updateLayoutParams() {
        final ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) imageLayout.getLayoutParams();
        int spaceSize = (int) DensityUtil.dpToPx(8);
        imageLayoutParams.height = spaceSize * 10;
        imageLayout.setLayoutParams(imageLayoutParams);

        ViewGroup.MarginLayoutParams gradientButtonLayoutParams = (ViewGroup.MarginLayoutParams) gradientButton.getLayoutParams();
        gradientButtonLayoutParams.height = gradientButtonLayoutParams.width = spaceSize * 10;
        gradientButton.setLayoutParams(gradientButtonLayoutParams);

        ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        iconLayoutParams.width = iconLayoutParams.height = spaceSize * 4;
        icon.setLayoutParams(iconLayoutParams);

        ViewGroup.MarginLayoutParams digestTextLayoutParams = (ViewGroup.MarginLayoutParams) digestText.getLayoutParams();
        digestTextLayoutParams.topMargin = 0;
        digestText.setLayoutParams(digestTextLayoutParams);

        ViewGroup.MarginLayoutParams contentTextLayoutParams = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
        contentTextLayoutParams.topMargin = spaceSize;
        contentText.setLayoutParams(contentTextLayoutParams);
    }

    /**
     * A header icon resource id of 0 hides the whole image area. Otherwise the badge and icon are
     * filled only when both color resource ids are nonzero; if either id is 0, their visibility is
     * left as it was before. Color ids are resolved through the activity's resources, while the
     * icon drawable comes from this view's own context.
     */
    public void bindData(BaseActivity enterActivity, VipConfig config, boolean updateLayoutParams) {
        if(updateLayoutParams){
            updateLayoutParams();
        }
        if (config.getHeaderIconRes() == 0) {
            imageLayout.setVisibility(GONE);
        } else {
            if (config.getPrimaryColor() != 0 && config.getSecondaryColor() != 0) {
                gradientButton.setVisibility(VISIBLE);

                gradientButton.setButtonColorStart(enterActivity.getResources().getColor(config.getPrimaryColor()));
                gradientButton.setButtonColorEnd(enterActivity.getResources().getColor(config.getSecondaryColor()));
                if (config.getIconResId() == 0) {
                    icon.setVisibility(GONE);
                } else {
                    icon.setVisibility(VISIBLE);
                    // Wrapping the drawable first lets DrawableCompat apply the white tint to the
                    // wrapper before it is set on the icon.
                    final Drawable drawableNotGroup = getContext().getResources().getDrawable(config.getIconResId());
                    final Drawable googleGroupIconDrawable = DrawableCompat.wrap(drawableNotGroup);
                    DrawableCompat.setTint(googleGroupIconDrawable, Color.WHITE);
                    icon.setImageDrawable(googleGroupIconDrawable);
                }
            }
        }

        final String headline = String.valueOf(config.getHeadline());
        if (TextUtils.isEmpty(headline)) {
            digestText.setVisibility(GONE);
        } else {
            digestText.setText(headline);
            digestText.setVisibility(VISIBLE);
        }

        // The footer shows only when it is non-empty and the config is enabled; a disabled config
        // hides it even when it has text.
        if (TextUtils.isEmpty(config.getFooter()) || !config.getEnabled()) {
            contentText.setVisibility(GONE);
        } else {
            contentText.setText(config.getFooter());
            contentText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews(this);
    }

    public VipIntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipIntroPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
