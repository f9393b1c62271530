/*
 * Card explaining how app monitor groups take effect: its guide button opens a message that lists
 * the steps for binding a group to a monitoring task, with a help search word attached. The three
 * static context getters all return the card's own context. refresh is called at the end of
 * initView and has no body here.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardAppMonitorEffectBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;

public class PunishAppMonitorEffectCard extends AbsSettingCard
{
    public CardAppMonitorEffectBinding binding;

    public PunishAppMonitorEffectCard(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * All three getters return the same context; the host getter's result is cast to BaseActivity
     * in the click handler, so the card must be created with an activity context.
     */
    public static Context getHostContext(PunishAppMonitorEffectCard card)
    {
        return card.context;
    }

    public static Context getResourceContext(PunishAppMonitorEffectCard card)
    {
        return card.context;
    }

    public static Context getTextContext(PunishAppMonitorEffectCard card)
    {
        return card.context;
    }

    public final void initView(Context context)
    {
        // Inflates the layout and attaches it to this card, which serves as the parent.
        binding = CardAppMonitorEffectBinding.inflate(LayoutInflater.from(context), this, true);

        binding.punishBlackListGuide.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The title and help keyword come from string resources, while the step list is
                // written inline.
                GuideUtil.showMessageWithOptions((BaseActivity) getHostContext(PunishAppMonitorEffectCard.this),
                        getResourceContext(PunishAppMonitorEffectCard.this).getString(R.string.how_to_effect_app_monitor),
                        "APP监督组合需要绑定到监督任务才能生效，在监督任务的时间段内生效，请按步骤操作：" +
                                "\n\n1、监督任务，【新建】或【编辑】任务" +
                                "\n2、高级功能设置" +
                                "\n3、点击【APP监督组合设置】" +
                                "\n4、点击右上角的【设置按钮】" +
                                "\n5、点击APP监督名单即可选中" +
                                "\n6、【保存】任务，完成绑定" +
                                "\n\nPS：新建的监督任务默认使用【默认APP监督组合】" +
                                "\n\nPSPS：若想只监督少量APP，不用普通监督，可以使用【独立APP监督设置】",
                        getTextContext(PunishAppMonitorEffectCard.this).getString(R.string.query_word_monitor_app));
            }
        });
        refresh();
    }

    @Override
    public void refresh()
    {
    }
}
