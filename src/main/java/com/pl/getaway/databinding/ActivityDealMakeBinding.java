/*
 * Connects the views of the activity_deal_make layout to typed Java references. Callers either use
 * inflate, which builds the view tree, optionally adds it to a parent and then hands it to bind,
 * or call bind directly on an existing tree. bind looks up each required child id in a fixed order
 * and stops at the first one that is absent. When all are present it passes every found view to
 * the constructor. The constructor keeps the root plus a subset of those views as public final
 * fields; the remaining views only have to exist for binding to succeed.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.sweepselect.SweepSelect;

/**
 * A view binding class for the layout activity_deal_make.
 */
public final class ActivityDealMakeBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout; getRoot hands back this same reference.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Like the fields below, set only by the constructor to the view that bind found under the
   * matching snake_case id, here access_permission_et. The fields are final, so a binding keeps
   * pointing at the same views for its whole life.
   */
  @NonNull
  public final EditText accessPermissionEt;

  @NonNull
  public final ImageView accessPermissionQuery;

  @NonNull
  public final CardView antiModifCard;

  @NonNull
  public final AppCompatCheckBox backgroundPermissionCb;

  @NonNull
  public final EditText backgroundStableEt;

  @NonNull
  public final EditText backgroundUnstableEt;

  @NonNull
  public final CardView checkBackgroundUnstableCard;

  @NonNull
  public final CardView checkDealRuleCard;

  @NonNull
  public final CardView checkPermissionCard;

  @NonNull
  public final AppCompatCheckBox floatPermissionCb;

  @NonNull
  public final TextView forbiddenRefundDays;

  /**
   * Of the had_* image views that bind looks up, only this one and hadSetUsageLimit are kept.
   * had_check_deal_rule, had_set_anti_modify and had_set_background_unstable are checked for
   * presence and then dropped.
   */
  @NonNull
  public final ImageView hadCheckPermission;

  @NonNull
  public final ImageView hadSetUsageLimit;

  /**
   * All six hint_* image views that bind finds are kept as fields, from here through
   * hintUsageLimit.
   */
  @NonNull
  public final ImageView hintAntiModify;

  @NonNull
  public final ImageView hintCheckPermission;

  @NonNull
  public final ImageView hintSetBackgroundUnstable;

  @NonNull
  public final ImageView hintSetDealDetail;

  @NonNull
  public final ImageView hintSetDealPrice;

  @NonNull
  public final ImageView hintUsageLimit;

  @NonNull
  public final TextView maxRefund;

  @NonNull
  public final TextView refundDetail;

  @NonNull
  public final TextView refundPoints;

  @NonNull
  public final ImageView serviceQuery;

  @NonNull
  public final ImageView stableHint;

  @NonNull
  public final ImageView unstableHint;

  /**
   * Typed as AppCompatTextView, matching the local variable in bind. Because of that unchecked
   * generic lookup, a view of an unrelated class under usage_limit_tile fails in bind with a
   * ClassCastException rather than being reported missing.
   */
  @NonNull
  public final AppCompatTextView usageLimitTile;

  @NonNull
  public final AppCompatCheckBox usagePermissionCb;

  /**
   * Receives every view that bind looked up, in bind's lookup order, including views it does not
   * store.
   */
  public ActivityDealMakeBinding(@NonNull LinearLayout root, @NonNull EditText accessPermissionEt,
      @NonNull LinearLayout accessPermissionLayout, @NonNull ImageView accessPermissionQuery,
      @NonNull ImageView addUsageLimit, @NonNull CardView antiModifCard,
      @NonNull AppCompatCheckBox backgroundPermissionCb, @NonNull EditText backgroundStableEt,
      @NonNull LinearLayout backgroundStableLayout, @NonNull EditText backgroundUnstableEt,
      @NonNull LinearLayout backgroundUnstableLayout, @NonNull TextView breakDealNow,
      @NonNull CardView checkBackgroundUnstableCard,
      @NonNull FrameLayout checkBackgroundUnstableInfo, @NonNull AppCompatTextView checkDealRule,
      @NonNull CardView checkDealRuleCard, @NonNull CardView checkPermissionCard,
      @NonNull TextView cloneDealSetting, @NonNull TextView dealDuration,
      @NonNull TextView dealDurationFrom, @NonNull LinearLayout dealDurationLayout,
      @NonNull TextView dealDurationPre, @NonNull TextView duration,
      @NonNull LinearLayout durationLayout, @NonNull TextView durationPre,
      @NonNull TextView effectDays, @NonNull AppCompatCheckBox floatPermissionCb,
      @NonNull TextView forbiddenRefundDays, @NonNull AppCompatTextView goSetDelaySetting,
      @NonNull AppCompatTextView goSetReserveSetting, @NonNull ImageView hadCheckDealRule,
      @NonNull ImageView hadCheckPermission, @NonNull ImageView hadSetAntiModify,
      @NonNull ImageView hadSetBackgroundUnstable, @NonNull ImageView hadSetUsageLimit,
      @NonNull ImageView hintAntiModify, @NonNull ImageView hintCheckPermission,
      @NonNull ImageView hintSetBackgroundUnstable, @NonNull ImageView hintSetDealDetail,
      @NonNull ImageView hintSetDealPrice, @NonNull ImageView hintUsageLimit,
      @NonNull TextView manualBreakDeal, @NonNull TextView maxRefund, @NonNull TextView price,
      @NonNull FrameLayout priceFrame, @NonNull LinearLayout priceLayout,
      @NonNull TextView pricePre, @NonNull SweepSelect priceSelect, @NonNull TextView refundDetail,
      @NonNull TextView refundPoints, @NonNull ImageView serviceQuery,
      @NonNull ImageView stableHint, @NonNull Toolbar toolbar, @NonNull ImageView unstableHint,
      @NonNull CardView usageLimitCard, @NonNull LinearLayout usageLimitContainer,
      @NonNull AppCompatTextView usageLimitTile, @NonNull AppCompatCheckBox usagePermissionCb) {
    // Only parameters with a matching field are stored. The others, such as
    // accessPermissionLayout, toolbar and priceSelect, are accepted and discarded.
    this.root = root;
    this.accessPermissionEt = accessPermissionEt;
    this.accessPermissionQuery = accessPermissionQuery;
    this.antiModifCard = antiModifCard;
    this.backgroundPermissionCb = backgroundPermissionCb;
    this.backgroundStableEt = backgroundStableEt;
    this.backgroundUnstableEt = backgroundUnstableEt;
    this.checkBackgroundUnstableCard = checkBackgroundUnstableCard;
    this.checkDealRuleCard = checkDealRuleCard;
    this.checkPermissionCard = checkPermissionCard;
    this.floatPermissionCb = floatPermissionCb;
    this.forbiddenRefundDays = forbiddenRefundDays;
    this.hadCheckPermission = hadCheckPermission;
    this.hadSetUsageLimit = hadSetUsageLimit;
    this.hintAntiModify = hintAntiModify;
    this.hintCheckPermission = hintCheckPermission;
    this.hintSetBackgroundUnstable = hintSetBackgroundUnstable;
    this.hintSetDealDetail = hintSetDealDetail;
    this.hintSetDealPrice = hintSetDealPrice;
    this.hintUsageLimit = hintUsageLimit;
    this.maxRefund = maxRefund;
    this.refundDetail = refundDetail;
    this.refundPoints = refundPoints;
    this.serviceQuery = serviceQuery;
    this.stableHint = stableHint;
    this.unstableHint = unstableHint;
    this.usageLimitTile = usageLimitTile;
    this.usagePermissionCb = usagePermissionCb;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Delegates with no parent and no attachment, so the inflated root gets no layout params derived
   * from a parent.
   */
  @NonNull
  public static ActivityDealMakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, it supplies layout params to the inflated root even if attachToParent
   * is false.
   */
  @NonNull
  public static ActivityDealMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent.
    // Attaching is done by hand below, which keeps bind from receiving the parent and failing its
    // LinearLayout cast.
    View root = inflater.inflate(R.layout.activity_deal_make, parent, false);
    // With attachToParent true, parent must be non-null or addView throws. The one-argument
    // inflate never gets here with true, because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Expects rootView to be the LinearLayout root of activity_deal_make. Any other view type still
   * goes through every lookup, then fails at the cast in the final return with a
   * ClassCastException.
   */
  @NonNull
  public static ActivityDealMakeBinding bind(@NonNull View rootView) {
    // Looks up every child view in turn; the first one missing ends in an exception naming its id.
    int id;
    // The labelled block gives one shared error exit. Each break skips the return and falls
    // through to the message code below, with id still holding the id just tried. Example: if
    // access_permission_et is found but access_permission_layout is not, the second check breaks
    // with id equal to R.id.access_permission_layout, and none of the later lookups run.
    missingId: {
      id = R.id.access_permission_et;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself, and
      // returns null when nothing has that id. Its generic result is cast to the variable's type,
      // so a view of another class under this id throws ClassCastException instead of breaking
      // out.
      EditText accessPermissionEt = ViewBindings.findChildViewById(rootView, id);
      if (accessPermissionEt == null) {
        break missingId;
      }

      id = R.id.access_permission_layout;
      LinearLayout accessPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessPermissionLayout == null) {
        break missingId;
      }

      id = R.id.access_permission_query;
      ImageView accessPermissionQuery = ViewBindings.findChildViewById(rootView, id);
      if (accessPermissionQuery == null) {
        break missingId;
      }

      // add_usage_limit is required here even though the binding keeps no field for it, so
      // removing it from the layout makes every bind call throw.
      id = R.id.add_usage_limit;
      ImageView addUsageLimit = ViewBindings.findChildViewById(rootView, id);
      if (addUsageLimit == null) {
        break missingId;
      }

      id = R.id.anti_modif_card;
      CardView antiModifCard = ViewBindings.findChildViewById(rootView, id);
      if (antiModifCard == null) {
        break missingId;
      }

      id = R.id.background_permission_cb;
      AppCompatCheckBox backgroundPermissionCb = ViewBindings.findChildViewById(rootView, id);
      if (backgroundPermissionCb == null) {
        break missingId;
      }

      id = R.id.background_stable_et;
      EditText backgroundStableEt = ViewBindings.findChildViewById(rootView, id);
      if (backgroundStableEt == null) {
        break missingId;
      }

      id = R.id.background_stable_layout;
      LinearLayout backgroundStableLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundStableLayout == null) {
        break missingId;
      }

      id = R.id.background_unstable_et;
      EditText backgroundUnstableEt = ViewBindings.findChildViewById(rootView, id);
      if (backgroundUnstableEt == null) {
        break missingId;
      }

      id = R.id.background_unstable_layout;
      LinearLayout backgroundUnstableLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundUnstableLayout == null) {
        break missingId;
      }

      id = R.id.break_deal_now;
      TextView breakDealNow = ViewBindings.findChildViewById(rootView, id);
      if (breakDealNow == null) {
        break missingId;
      }

      id = R.id.check_background_unstable_card;
      CardView checkBackgroundUnstableCard = ViewBindings.findChildViewById(rootView, id);
      if (checkBackgroundUnstableCard == null) {
        break missingId;
      }

      id = R.id.check_background_unstable_info;
      FrameLayout checkBackgroundUnstableInfo = ViewBindings.findChildViewById(rootView, id);
      if (checkBackgroundUnstableInfo == null) {
        break missingId;
      }

      id = R.id.check_deal_rule;
      AppCompatTextView checkDealRule = ViewBindings.findChildViewById(rootView, id);
      if (checkDealRule == null) {
        break missingId;
      }

      id = R.id.check_deal_rule_card;
      CardView checkDealRuleCard = ViewBindings.findChildViewById(rootView, id);
      if (checkDealRuleCard == null) {
        break missingId;
      }

      id = R.id.check_permission_card;
      CardView checkPermissionCard = ViewBindings.findChildViewById(rootView, id);
      if (checkPermissionCard == null) {
        break missingId;
      }

      id = R.id.clone_deal_setting;
      TextView cloneDealSetting = ViewBindings.findChildViewById(rootView, id);
      if (cloneDealSetting == null) {
        break missingId;
      }

      id = R.id.deal_duration;
      TextView dealDuration = ViewBindings.findChildViewById(rootView, id);
      if (dealDuration == null) {
        break missingId;
      }

      id = R.id.deal_duration_from;
      TextView dealDurationFrom = ViewBindings.findChildViewById(rootView, id);
      if (dealDurationFrom == null) {
        break missingId;
      }

      id = R.id.deal_duration_layout;
      LinearLayout dealDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (dealDurationLayout == null) {
        break missingId;
      }

      id = R.id.deal_duration_pre;
      TextView dealDurationPre = ViewBindings.findChildViewById(rootView, id);
      if (dealDurationPre == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_layout;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.duration_pre;
      TextView durationPre = ViewBindings.findChildViewById(rootView, id);
      if (durationPre == null) {
        break missingId;
      }

      id = R.id.effect_days;
      TextView effectDays = ViewBindings.findChildViewById(rootView, id);
      if (effectDays == null) {
        break missingId;
      }

      id = R.id.float_permission_cb;
      AppCompatCheckBox floatPermissionCb = ViewBindings.findChildViewById(rootView, id);
      if (floatPermissionCb == null) {
        break missingId;
      }

      id = R.id.forbidden_refund_days;
      TextView forbiddenRefundDays = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenRefundDays == null) {
        break missingId;
      }

      id = R.id.go_set_delay_setting;
      AppCompatTextView goSetDelaySetting = ViewBindings.findChildViewById(rootView, id);
      if (goSetDelaySetting == null) {
        break missingId;
      }

      id = R.id.go_set_reserve_setting;
      AppCompatTextView goSetReserveSetting = ViewBindings.findChildViewById(rootView, id);
      if (goSetReserveSetting == null) {
        break missingId;
      }

      id = R.id.had_check_deal_rule;
      ImageView hadCheckDealRule = ViewBindings.findChildViewById(rootView, id);
      if (hadCheckDealRule == null) {
        break missingId;
      }

      id = R.id.had_check_permission;
      ImageView hadCheckPermission = ViewBindings.findChildViewById(rootView, id);
      if (hadCheckPermission == null) {
        break missingId;
      }

      id = R.id.had_set_anti_modify;
      ImageView hadSetAntiModify = ViewBindings.findChildViewById(rootView, id);
      if (hadSetAntiModify == null) {
        break missingId;
      }

      id = R.id.had_set_background_unstable;
      ImageView hadSetBackgroundUnstable = ViewBindings.findChildViewById(rootView, id);
      if (hadSetBackgroundUnstable == null) {
        break missingId;
      }

      id = R.id.had_set_usage_limit;
      ImageView hadSetUsageLimit = ViewBindings.findChildViewById(rootView, id);
      if (hadSetUsageLimit == null) {
        break missingId;
      }

      id = R.id.hint_anti_modify;
      ImageView hintAntiModify = ViewBindings.findChildViewById(rootView, id);
      if (hintAntiModify == null) {
        break missingId;
      }

      id = R.id.hint_check_permission;
      ImageView hintCheckPermission = ViewBindings.findChildViewById(rootView, id);
      if (hintCheckPermission == null) {
        break missingId;
      }

      id = R.id.hint_set_background_unstable;
      ImageView hintSetBackgroundUnstable = ViewBindings.findChildViewById(rootView, id);
      if (hintSetBackgroundUnstable == null) {
        break missingId;
      }

      id = R.id.hint_set_deal_detail;
      ImageView hintSetDealDetail = ViewBindings.findChildViewById(rootView, id);
      if (hintSetDealDetail == null) {
        break missingId;
      }

      // This id is spelled with a capital P and must match the layout exactly. The view it finds
      // is what the hintSetDealPrice field ends up holding.
      id = R.id.hint_set_deal_Price;
      ImageView hintSetDealPrice = ViewBindings.findChildViewById(rootView, id);
      if (hintSetDealPrice == null) {
        break missingId;
      }

      id = R.id.hint_usage_limit;
      ImageView hintUsageLimit = ViewBindings.findChildViewById(rootView, id);
      if (hintUsageLimit == null) {
        break missingId;
      }

      id = R.id.manual_break_deal;
      TextView manualBreakDeal = ViewBindings.findChildViewById(rootView, id);
      if (manualBreakDeal == null) {
        break missingId;
      }

      id = R.id.max_refund;
      TextView maxRefund = ViewBindings.findChildViewById(rootView, id);
      if (maxRefund == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_frame;
      FrameLayout priceFrame = ViewBindings.findChildViewById(rootView, id);
      if (priceFrame == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_pre;
      TextView pricePre = ViewBindings.findChildViewById(rootView, id);
      if (pricePre == null) {
        break missingId;
      }

      // SweepSelect comes from the com.pl.sweepselect package. The view under price_select must be
      // that class or a subclass for this assignment to succeed.
      id = R.id.price_select;
      SweepSelect priceSelect = ViewBindings.findChildViewById(rootView, id);
      if (priceSelect == null) {
        break missingId;
      }

      id = R.id.refund_detail;
      TextView refundDetail = ViewBindings.findChildViewById(rootView, id);
      if (refundDetail == null) {
        break missingId;
      }

      id = R.id.refund_points;
      TextView refundPoints = ViewBindings.findChildViewById(rootView, id);
      if (refundPoints == null) {
        break missingId;
      }

      id = R.id.service_query;
      ImageView serviceQuery = ViewBindings.findChildViewById(rootView, id);
      if (serviceQuery == null) {
        break missingId;
      }

      id = R.id.stable_hint;
      ImageView stableHint = ViewBindings.findChildViewById(rootView, id);
      if (stableHint == null) {
        break missingId;
      }

      // The toolbar is checked for presence and passed to the constructor but not kept. Callers
      // that need it have to look it up from the root themselves.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unstable_hint;
      ImageView unstableHint = ViewBindings.findChildViewById(rootView, id);
      if (unstableHint == null) {
        break missingId;
      }

      id = R.id.usage_limit_card;
      CardView usageLimitCard = ViewBindings.findChildViewById(rootView, id);
      if (usageLimitCard == null) {
        break missingId;
      }

      id = R.id.usage_limit_container;
      LinearLayout usageLimitContainer = ViewBindings.findChildViewById(rootView, id);
      if (usageLimitContainer == null) {
        break missingId;
      }

      id = R.id.usage_limit_tile;
      AppCompatTextView usageLimitTile = ViewBindings.findChildViewById(rootView, id);
      if (usageLimitTile == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id above resolved to a view of the
      // expected type.
      id = R.id.usage_permission_cb;
      AppCompatCheckBox usagePermissionCb = ViewBindings.findChildViewById(rootView, id);
      if (usagePermissionCb == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter list. Many arguments share a type
      // such as ImageView or TextView, so swapping two of them would still compile and silently
      // wire the wrong view into a field.
      return new ActivityDealMakeBinding((LinearLayout) rootView, accessPermissionEt,
          accessPermissionLayout, accessPermissionQuery, addUsageLimit, antiModifCard,
          backgroundPermissionCb, backgroundStableEt, backgroundStableLayout, backgroundUnstableEt,
          backgroundUnstableLayout, breakDealNow, checkBackgroundUnstableCard,
          checkBackgroundUnstableInfo, checkDealRule, checkDealRuleCard, checkPermissionCard,
          cloneDealSetting, dealDuration, dealDurationFrom, dealDurationLayout, dealDurationPre,
          duration, durationLayout, durationPre, effectDays, floatPermissionCb, forbiddenRefundDays,
          goSetDelaySetting, goSetReserveSetting, hadCheckDealRule, hadCheckPermission,
          hadSetAntiModify, hadSetBackgroundUnstable, hadSetUsageLimit, hintAntiModify,
          hintCheckPermission, hintSetBackgroundUnstable, hintSetDealDetail, hintSetDealPrice,
          hintUsageLimit, manualBreakDeal, maxRefund, price, priceFrame, priceLayout, pricePre,
          priceSelect, refundDetail, refundPoints, serviceQuery, stableHint, toolbar, unstableHint,
          usageLimitCard, usageLimitContainer, usageLimitTile, usagePermissionCb);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // a readable id. For example, it ends in id/usage_permission_cb when that view is the one
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of bind and out of either inflate, so no partially filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
