/*
 * A card that presents one membership privilege. After inflation it looks up its child views.
 * bindData then fills those views from the configuration for a privilege type and makes the whole
 * card open that privilege's description dialog. The constructors set nothing up, so bindData
 * works only on an instance whose inflation has finished.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.leancloud.R;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipConfig;
import com.pl.getaway.component.Activity.vip.VipDescHelper;

import app.shared.DensityUtil;
import app.shared.Analytics;
import app.shared.PayAction;

public class VipDescItemView extends FrameLayout {
    public ImageView iconView;
    public TextView titleView;
    public ImageView memberBadge;
    public TextView contentView;
    public GradientBgButton bgButton;

    public VipDescItemView(@NonNull Context context) {
        super(context);
    }

    public VipDescItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipDescItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Logs an analytics event keyed by the host activity's class name, the purchase source and the
     * privilege type. It then opens the description dialog for that privilege, passing the same
     * callback and the config's context supplier.
     */
    private void onItemClick(VipDescHelper.PurchaseSource purchaseSource, VipDescHelper.VipItemType vipItemType, PayAction<VipDescHelper.PurchaseSource, String, VipDescHelper.VipItemType> aBack, VipConfig vipConfig, View view) {
        Analytics.logEvent("value_purchase_dialog_privilege", getBaseActivity().getClass().getSimpleName() + "_" + purchaseSource.name() + "_" + vipItemType.name());
        VipDescHelper.showDescDialog(getBaseActivity(), purchaseSource, vipItemType, null, aBack, vipConfig.getContextSupplier());
    }

    /**
     * The host activity must be a BaseActivity, or this cast throws ClassCastException.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) DensityUtil.getActivity(getContext());
    }

    /**
     * Headline and footer are set only for a non-null config, and an empty footer hides the
     * content line.
     */
    public void bindData(VipDescHelper.VipItemType vipItemType, VipDescHelper.PurchaseSource purchaseSource, PayAction<VipDescHelper.PurchaseSource, String, VipDescHelper.VipItemType> aBack) {
        VipConfig vipConfig = VipDescHelper.buildItemInfo(vipItemType);
        if (vipConfig != null) {
            titleView.setText(vipConfig.getHeadline());
            CharSequence footer = vipConfig.getFooter();
            if (TextUtils.isEmpty(footer)) {
                contentView.setVisibility(GONE);
            } else {
                contentView.setVisibility(VISIBLE);
                contentView.setText(footer);
            }
        }
        // 顶部给图标设置统一颜色
        Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(vipConfig.getHeaderIconRes()));
        DrawableCompat.setTint(drawable, Color.WHITE);
        iconView.setImageDrawable(drawable);
        // Giving both gradient ends the same tint colour draws the background as one solid colour.
        bgButton.setButtonColorStart(vipConfig.getTintColor());
        bgButton.setButtonColorEnd(vipConfig.getTintColor());
        memberBadge.setVisibility(GONE);
        // The listener captures this call's arguments, and each later bindData replaces it.
        setOnClickListener((view)->{
            onItemClick( purchaseSource,  vipItemType,  aBack,  vipConfig,  view);
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        memberBadge = findViewById(com.pl.getaway.getaway.fast.R.id.member_badge);
        contentView = findViewById(R.id.content);
        TextView extraView = findViewById(com.pl.getaway.getaway.fast.R.id.extra);
        bgButton = findViewById(com.pl.getaway.getaway.fast.R.id.bg_gradient);
    }
}
