/*
 * Shows a card whose button opens a confirmation dialog about the page-blocking feature.
 * Confirming the dialog posts a LabsEvent on EventBus and then opens AntiUninstallGuideActivity.
 * The dialog's title, message and button labels come from a DialogUtil callback defined inline.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import de.greenrobot.event.EventBus;
import app.shared.LabsEvent;

public class PunishWhiteEnhanceCard extends AbsSettingCard {
    public PunishWhiteEnhanceCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * The card must be built with an AppCompatActivity context, because the click handler casts
     * the stored context to that type when it shows the dialog.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_punish_white_setting_enhance, this);
        findViewById(R.id.anti_uninstall_set).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCallbackDialog((AppCompatActivity) PunishWhiteEnhanceCard.this.context, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        // The event is posted before the activity starts, so current subscribers
                        // receive it first.
                        EventBus.getDefault().post(new LabsEvent());
                        Intent intent = new Intent(PunishWhiteEnhanceCard.this.context, AntiUninstallGuideActivity.class);
                        PunishWhiteEnhanceCard.this.context.startActivity(intent);
                    }

                    @Override
                    public String getTitle() {
                        return "【屏蔽页面】功能";
                    }

                    @Override
                    public String getMessage() {
                        // The message tells the user where the page-blocking feature is found in
                        // the app's menus.
                        return "【手机控】提供了屏蔽某些特定页面的功能，可以通过【屏蔽页面】功能自行定制\n\n【屏蔽页面】功能位于：【我的-实验室-屏蔽页面】" + " 中";
                    }

                    @Override
                    public String getPositiveText() {
                        // The button labels come from string resources so they follow the app's
                        // localisation, while the title and message are fixed text.
                        return PunishWhiteEnhanceCard.this.context.getString(R.string.setting);
                    }

                    @Override
                    public String getNegativeText() {
                        return PunishWhiteEnhanceCard.this.context.getString(R.string.cancel);
                    }
                });
            }
        });

        // The card shows only a button, so refresh does nothing, and this call has no effect.
        refresh();
    }

    @Override
    public void refresh() {

    }
}
