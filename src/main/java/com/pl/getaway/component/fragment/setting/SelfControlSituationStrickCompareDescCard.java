/*
 * Shows a static card of comparison-rule entries. Each of its six clickable rows opens a titled
 * explanation through GuideUtil.showMessageWithTitle, using a title string and its matching hint
 * string. initView inflates the layout, wires each row to its own handler and then calls refresh,
 * which has no state to load here. Every handler casts cardContext to BaseActivity, so the card
 * must be built with a BaseActivity context or a click will throw ClassCastException.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlSituationStrickCompareDescBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;

public class SelfControlSituationStrickCompareDescCard extends AbsSettingCard {
    public CardSelfControlSituationStrickCompareDescBinding binding;

    public SelfControlSituationStrickCompareDescCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        cardContext = context;
        // Inflating with attachToRoot true puts the layout directly under this card, and binding
        // has to exist before the row listeners below can be set.
        binding = CardSelfControlSituationStrickCompareDescBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ruleAdd.setOnClickListener(this::showAddRuleGuide);
        binding.ruleJob.setOnClickListener(this::showJobRuleGuide);
        binding.pomoRuleJob.setOnClickListener(this::showPomoJobRuleGuide);
        binding.rulepunishStrick.setOnClickListener(this::showPunishStrickRuleGuide);
        binding.rulePunishWhiteAndAppMonitor.setOnClickListener(this::showPunishWhiteRuleGuide);
        binding.ruleCanNotJudge.setOnClickListener(this::showCannotJudgeRuleGuide);
        refresh();
    }


    /**
     * Nothing to reload, because the rows only open fixed text; the override satisfies the
     * AbsSettingCard contract that initView calls into.
     */
    @Override
    public void refresh() {
    }

    /**
     * Each handler ignores the clicked view and reads both strings from cardContext at click time,
     * so they follow the current resources.
     */
    private void showAddRuleGuide(View view) {
        GuideUtil.showMessageWithTitle((BaseActivity) cardContext, cardContext.getString(R.string.situation_compare_rule_add), cardContext.getString(R.string.situation_compare_rule_add_hint));
    }

    private void showJobRuleGuide(View view) {
        GuideUtil.showMessageWithTitle((BaseActivity) cardContext, cardContext.getString(R.string.situation_compare_rule_job), cardContext.getString(R.string.situation_compare_rule_job_hint));
    }
    private void showPomoJobRuleGuide(View view) {
        GuideUtil.showMessageWithTitle((BaseActivity) cardContext, cardContext.getString(R.string.pomo_situation_compare_rule_job), cardContext.getString(R.string.pomo_situation_compare_rule_job_hint));
    }
    private void showPunishStrickRuleGuide(View view) {
        GuideUtil.showMessageWithTitle((BaseActivity) cardContext, cardContext.getString(R.string.situation_compare_rule_punish_strick), cardContext.getString(R.string.situation_compare_rule_punish_strick_hint));
    }
    private void showPunishWhiteRuleGuide(View view) {
        GuideUtil.showMessageWithTitle((BaseActivity) cardContext, cardContext.getString(R.string.situation_compare_rule_punish_white_and_app_monitor), cardContext.getString(R.string.situation_compare_rule_punish_white_and_app_monitor_hint));
    }
    private void showCannotJudgeRuleGuide(View view) {
        GuideUtil.showMessageWithTitle((BaseActivity) cardContext, cardContext.getString(R.string.situation_compare_rule_can_not_judge), cardContext.getString(R.string.situation_compare_rule_can_not_judge_hint));
    }
}
