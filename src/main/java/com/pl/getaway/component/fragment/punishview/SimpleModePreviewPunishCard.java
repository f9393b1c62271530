/*
 * Shows a preview of the punishment-screen style in a card. It delegates to a
 * PreviewPunishSettingBaseCard, which binds to views inflated into this card rather than being
 * added as a child. refresh() forwards to that delegate.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.LayoutInflater;

import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;

public class SimpleModePreviewPunishCard extends AbsFrameLayoutCard {


    public PreviewPunishSettingBaseCard previewPunishCard;

    public SimpleModePreviewPunishCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_simple_mode_pre_preview_punish_view_setting, this);
        // The delegate must be created and bound before the refresh() call below, because refresh
        // dereferences previewPunishCard.
        previewPunishCard = new PreviewPunishSettingBaseCard(context);
        previewPunishCard.bindViews(this);
        // The punish_view_full part of the inflated layout is hidden in this card.
        findViewById(R.id.punish_view_full).setVisibility(GONE);
        FastSettingActivity.bindCardTitle(findViewById(R.id.fast_setting_preview_punish_title), "屏保样式", "个性定制不单调",
                R.drawable.menu_punish_view, getResources().getColor(R.color.usage_green));
        refresh();
    }

    @Override
    public void refresh() {
        previewPunishCard.refresh();
    }
}
