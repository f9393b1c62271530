/*
 * Binds the card that lists the situation-comparison rules. inflate builds the
 * card_self_control_situation_strick_compare_desc layout and hands its root to bind. bind demands
 * six SwitchTextView descendants in a fixed order and throws, naming the first absent id, if any
 * is missing. All six rows and the root are then exposed as final public fields, with getRoot
 * returning the bound LinearLayout.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardSelfControlSituationStrickCompareDescBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView pomoRuleJob;

  @NonNull
  public final SwitchTextView ruleAdd;

  @NonNull
  public final SwitchTextView ruleCanNotJudge;

  @NonNull
  public final SwitchTextView ruleJob;

  @NonNull
  public final SwitchTextView rulepunishStrick;

  @NonNull
  public final SwitchTextView rulePunishWhiteAndAppMonitor;

  public CardSelfControlSituationStrickCompareDescBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ruleRoot, @NonNull SwitchTextView pomoRuleJob,
      @NonNull SwitchTextView ruleAdd, @NonNull SwitchTextView ruleCanNotJudge,
      @NonNull SwitchTextView ruleJob, @NonNull SwitchTextView rulepunishStrick,
      @NonNull SwitchTextView rulePunishWhiteAndAppMonitor) {
    this.rootView = rootView;
    this.pomoRuleJob = pomoRuleJob;
    this.ruleAdd = ruleAdd;
    this.ruleCanNotJudge = ruleCanNotJudge;
    this.ruleJob = ruleJob;
    this.rulepunishStrick = rulepunishStrick;
    this.rulePunishWhiteAndAppMonitor = rulePunishWhiteAndAppMonitor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlSituationStrickCompareDescBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to give the root its layout params; the actual attach happens below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_self_control_situation_strick_compare_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlSituationStrickCompareDescBinding bind(@NonNull View rootView) {
    LinearLayout ruleRoot = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each row is fetched in turn, starting with the pomo_ row. A null at any step breaks to the
    // throw below, so the constructor runs only when all six rows exist.
    missingId: {
      id = R.id.pomo_situation_compare_rule_job_rl;
      SwitchTextView pomoRuleJob = ViewBindings.findChildViewById(rootView, id);
      if (pomoRuleJob == null) {
        break missingId;
      }

      id = R.id.situation_compare_rule_add_rl;
      SwitchTextView ruleAdd = ViewBindings.findChildViewById(rootView, id);
      if (ruleAdd == null) {
        break missingId;
      }

      id = R.id.situation_compare_rule_can_not_judge_rl;
      SwitchTextView ruleCanNotJudge = ViewBindings.findChildViewById(rootView, id);
      if (ruleCanNotJudge == null) {
        break missingId;
      }

      id = R.id.situation_compare_rule_job_rl;
      SwitchTextView ruleJob = ViewBindings.findChildViewById(rootView, id);
      if (ruleJob == null) {
        break missingId;
      }

      id = R.id.situation_compare_rule_punish_strick_rl;
      SwitchTextView rulepunishStrick = ViewBindings.findChildViewById(rootView, id);
      if (rulepunishStrick == null) {
        break missingId;
      }

      id = R.id.situation_compare_rule_punish_white_and_app_monitor_rl;
      SwitchTextView rulePunishWhiteAndAppMonitor = ViewBindings.findChildViewById(rootView, id);
      if (rulePunishWhiteAndAppMonitor == null) {
        break missingId;
      }

      return new CardSelfControlSituationStrickCompareDescBinding((LinearLayout) rootView,
          ruleRoot, pomoRuleJob, ruleAdd, ruleCanNotJudge, ruleJob, rulepunishStrick,
          rulePunishWhiteAndAppMonitor);
    }
    // If, say, the first three rows are found but situation_compare_rule_job_rl is not, id still
    // holds that id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
