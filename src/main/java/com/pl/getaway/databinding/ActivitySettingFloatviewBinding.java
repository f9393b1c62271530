/*
 * Binds the activity_setting_floatview layout to typed fields for its switches, the long-click
 * action text, the reset row and the float view label. inflate always inflates unattached,
 * optionally adds the result to the parent, and calls bind. bind checks fifteen children by id in
 * a fixed order and throws a NullPointerException naming the first one not found. Three of those
 * views, activity_intro, float_intro and toolbar, are required and passed to the constructor but
 * get no field, so the binding only checks that they are present.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.Activity.settingfloat.FloatIntroduceCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;
import com.pl.getaway.view.TextView_AutoFit;

public final class ActivitySettingFloatviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView isAutoHide;

  @NonNull
  public final SwitchTextView isStickView;

  @NonNull
  public final SwitchTextView isUntouchable;

  @NonNull
  public final TextView_AutoFit longClickAction;

  @NonNull
  public final SwitchTextView longClickToLockScreen;

  @NonNull
  public final SwitchTextView setFloatViewInExpand;

  @NonNull
  public final SwitchTextView setFloatViewInExpandUi;

  @NonNull
  public final SwitchTextView setFloatViewInHideUi;

  @NonNull
  public final LinearLayout setToDefault;

  @NonNull
  public final SwitchTextView showFloatView;

  @NonNull
  public final AppCompatTextView showFloatViewTv;

  @NonNull
  public final SwitchTextView showWhenNearlyPunish;

  /**
   * Takes sixteen views including the root. activityIntro, floatIntro and toolbar are accepted but
   * not kept, so code that needs them has to find them on the root itself.
   */
  public ActivitySettingFloatviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityIntro, @NonNull FloatIntroduceCard floatIntro,
      @NonNull SwitchTextView isAutoHide, @NonNull SwitchTextView isStickView,
      @NonNull SwitchTextView isUntouchable, @NonNull TextView_AutoFit longClickAction,
      @NonNull SwitchTextView longClickToLockScreen, @NonNull SwitchTextView setFloatViewInExpand,
      @NonNull SwitchTextView setFloatViewInExpandUi,
      @NonNull SwitchTextView setFloatViewInHideUi, @NonNull LinearLayout setToDefault,
      @NonNull SwitchTextView showFloatView, @NonNull AppCompatTextView showFloatViewTv,
      @NonNull SwitchTextView showWhenNearlyPunish, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.isAutoHide = isAutoHide;
    this.isStickView = isStickView;
    this.isUntouchable = isUntouchable;
    this.longClickAction = longClickAction;
    this.longClickToLockScreen = longClickToLockScreen;
    this.setFloatViewInExpand = setFloatViewInExpand;
    this.setFloatViewInExpandUi = setFloatViewInExpandUi;
    this.setFloatViewInHideUi = setFloatViewInHideUi;
    this.setToDefault = setToDefault;
    this.showFloatView = showFloatView;
    this.showFloatViewTv = showFloatViewTv;
    this.showWhenNearlyPunish = showWhenNearlyPunish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingFloatviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes produce no layout params, and the view is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingFloatviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root, not the parent. A
    // non-null parent still supplies layout params. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_setting_floatview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingFloatviewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.activity_intro;
      // activity_intro is looked up first, so it is the id reported when the layout lacks several
      // of these views. Its reference only serves to pass the check and reach the constructor.
      LinearLayout activityIntro = ViewBindings.findChildViewById(rootView, id);
      if (activityIntro == null) {
        break missingId;
      }

      id = R.id.float_intro;
      FloatIntroduceCard floatIntro = ViewBindings.findChildViewById(rootView, id);
      if (floatIntro == null) {
        break missingId;
      }

      id = R.id.is_auto_hide;
      SwitchTextView isAutoHide = ViewBindings.findChildViewById(rootView, id);
      if (isAutoHide == null) {
        break missingId;
      }

      id = R.id.is_stick_view;
      SwitchTextView isStickView = ViewBindings.findChildViewById(rootView, id);
      if (isStickView == null) {
        break missingId;
      }

      id = R.id.is_untouchable;
      SwitchTextView isUntouchable = ViewBindings.findChildViewById(rootView, id);
      if (isUntouchable == null) {
        break missingId;
      }

      id = R.id.long_click_action;
      // findChildViewById is generic, so the view is cast to the declared type at this assignment.
      // A view of another class under this id throws ClassCastException instead of being reported
      // as missing.
      TextView_AutoFit longClickAction = ViewBindings.findChildViewById(rootView, id);
      if (longClickAction == null) {
        break missingId;
      }

      id = R.id.long_click_to_lock_screen;
      SwitchTextView longClickToLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (longClickToLockScreen == null) {
        break missingId;
      }

      id = R.id.set_float_view_in_expand;
      SwitchTextView setFloatViewInExpand = ViewBindings.findChildViewById(rootView, id);
      if (setFloatViewInExpand == null) {
        break missingId;
      }

      id = R.id.set_float_view_in_expand_ui;
      SwitchTextView setFloatViewInExpandUi = ViewBindings.findChildViewById(rootView, id);
      if (setFloatViewInExpandUi == null) {
        break missingId;
      }

      id = R.id.set_float_view_in_hide_ui;
      SwitchTextView setFloatViewInHideUi = ViewBindings.findChildViewById(rootView, id);
      if (setFloatViewInHideUi == null) {
        break missingId;
      }

      id = R.id.set_to_default;
      LinearLayout setToDefault = ViewBindings.findChildViewById(rootView, id);
      if (setToDefault == null) {
        break missingId;
      }

      id = R.id.show_float_view;
      SwitchTextView showFloatView = ViewBindings.findChildViewById(rootView, id);
      if (showFloatView == null) {
        break missingId;
      }

      id = R.id.show_float_view_tv;
      AppCompatTextView showFloatViewTv = ViewBindings.findChildViewById(rootView, id);
      if (showFloatViewTv == null) {
        break missingId;
      }

      id = R.id.show_when_nearly_punish;
      SwitchTextView showWhenNearlyPunish = ViewBindings.findChildViewById(rootView, id);
      if (showWhenNearlyPunish == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is looked up last and is not stored, yet a missing toolbar still aborts the whole
      // bind.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivitySettingFloatviewBinding((LinearLayout) rootView, activityIntro, floatIntro,
          isAutoHide, isStickView, isUntouchable, longClickAction, longClickToLockScreen,
          setFloatViewInExpand, setFloatViewInExpandUi, setFloatViewInHideUi, setToDefault,
          showFloatView, showFloatViewTv, showWhenNearlyPunish, toolbar);
    }
    // Reached only after a break, with id still holding the failed lookup; getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
