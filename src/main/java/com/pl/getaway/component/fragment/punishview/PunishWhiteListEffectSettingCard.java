/*
 * Settings card whose only behaviour is a guide link: tapping it shows a message dialog with the
 * steps for binding a screen-saver white list to a task, plus a related query word. The card holds
 * no state, so refresh has nothing to update.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;

public class PunishWhiteListEffectSettingCard extends AbsSettingCard {

    public PunishWhiteListEffectSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_punish_white_effect_setting, this);
        view.findViewById(R.id.normal_white_list_guide).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The card's context is cast to BaseActivity, so the card must be created with an
                // activity of that type.
                GuideUtil.showMessageWithOptions((BaseActivity) PunishWhiteListEffectSettingCard.this.context, PunishWhiteListEffectSettingCard.this.context.getString(R.string.set_white_list_guide),
                        "屏保白名单需要绑定到任务才能生效，请按步骤操作：\n\n1、(番茄、监督、睡眠)任务列表\n2、【新建】或【编辑】任务\n3、高级功能设置\n4、点击【屏保白名单】\n5、点击右上角的【设置按钮】\n6、点击屏保白名单即可选中\n7、【保存】任务，完成绑定\n\nps：新建的任务和快速番茄任务默认使用【基础屏保白名单】",
                        PunishWhiteListEffectSettingCard.this.context.getString(R.string.query_word_punish_white));
            }
        });
        refresh();
    }

    @Override
    public void refresh() {

    }
}
