/*
 * Binds the bottom_pomo_start_latter_setting layout to typed fields under a LinearLayout root.
 * These include two SweepSelect pickers, each with its wrapping FrameLayout, plus a radio group
 * and two of its radio buttons. bind looks up nine child IDs in a fixed order, and every one must
 * be present. Two of those views, start_from_end_divider and start_later_no_hint, are required for
 * binding but are not stored. inflate hands its root to bind, so both routes share the same checks
 * and the same failure message.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.sweepselect.SweepSelect;

public final class BottomPomoStartLatterSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * SweepSelect comes from com.pl.sweepselect; the binding only holds the reference found under
   * select_ask_time.
   */
  @NonNull
  public final SweepSelect selectAskTime;

  @NonNull
  public final FrameLayout selectAskTimeLayout;

  @NonNull
  public final SweepSelect selectRunTime;

  @NonNull
  public final FrameLayout selectRunTimeLayout;

  @NonNull
  public final AppCompatRadioButton startLaterAskAgain;

  @NonNull
  public final AppCompatRadioButton startLaterDirectRun;

  @NonNull
  public final RadioGroup startLaterGroup;

  /**
   * Takes ten views but keeps eight. startFromEndDivider and startLaterNoHint are dropped after
   * the call, so code that needs them must look them up on getRoot itself.
   */
  public BottomPomoStartLatterSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SweepSelect selectAskTime, @NonNull FrameLayout selectAskTimeLayout,
      @NonNull SweepSelect selectRunTime, @NonNull FrameLayout selectRunTimeLayout,
      @NonNull View startFromEndDivider, @NonNull AppCompatRadioButton startLaterAskAgain,
      @NonNull AppCompatRadioButton startLaterDirectRun, @NonNull RadioGroup startLaterGroup,
      @NonNull AppCompatRadioButton startLaterNoHint) {
    this.rootView = rootView;
    this.selectAskTime = selectAskTime;
    this.selectAskTimeLayout = selectAskTimeLayout;
    this.selectRunTime = selectRunTime;
    this.selectRunTimeLayout = selectRunTimeLayout;
    this.startLaterAskAgain = startLaterAskAgain;
    this.startLaterDirectRun = startLaterDirectRun;
    this.startLaterGroup = startLaterGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomPomoStartLatterSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, with attachToRoot false. addView attaches
    // afterwards when attachToParent is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_pomo_start_latter_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomPomoStartLatterSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the nine lookups, so a break leaves it on the first absent view.
    // For example, if select_run_time and start_later_group are both missing, the exception names
    // select_run_time, because it is looked up third.
    missingId: {
      id = R.id.select_ask_time;
      SweepSelect selectAskTime = ViewBindings.findChildViewById(rootView, id);
      if (selectAskTime == null) {
        break missingId;
      }

      id = R.id.select_ask_time_layout;
      FrameLayout selectAskTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAskTimeLayout == null) {
        break missingId;
      }

      id = R.id.select_run_time;
      SweepSelect selectRunTime = ViewBindings.findChildViewById(rootView, id);
      if (selectRunTime == null) {
        break missingId;
      }

      id = R.id.select_run_time_layout;
      FrameLayout selectRunTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectRunTimeLayout == null) {
        break missingId;
      }

      // The divider is looked up only as a plain View, so any view type with this ID satisfies the
      // check.
      id = R.id.start_from_end_divider;
      View startFromEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (startFromEndDivider == null) {
        break missingId;
      }

      id = R.id.start_later_ask_again;
      AppCompatRadioButton startLaterAskAgain = ViewBindings.findChildViewById(rootView, id);
      if (startLaterAskAgain == null) {
        break missingId;
      }

      id = R.id.start_later_direct_run;
      AppCompatRadioButton startLaterDirectRun = ViewBindings.findChildViewById(rootView, id);
      if (startLaterDirectRun == null) {
        break missingId;
      }

      id = R.id.start_later_group;
      RadioGroup startLaterGroup = ViewBindings.findChildViewById(rootView, id);
      if (startLaterGroup == null) {
        break missingId;
      }

      // start_later_no_hint must exist, or binding fails, even though the constructor does not
      // keep it.
      id = R.id.start_later_no_hint;
      AppCompatRadioButton startLaterNoHint = ViewBindings.findChildViewById(rootView, id);
      if (startLaterNoHint == null) {
        break missingId;
      }

      // Passes all nine found views plus the cast root, in the constructor's parameter order.
      // Reordering either side would silently bind views of the same type to the wrong fields.
      return new BottomPomoStartLatterSettingBinding((LinearLayout) rootView, selectAskTime,
          selectAskTimeLayout, selectRunTime, selectRunTimeLayout, startFromEndDivider,
          startLaterAskAgain, startLaterDirectRun, startLaterGroup, startLaterNoHint);
    }
    // Only reached by break. getResourceName gives the readable name of the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
