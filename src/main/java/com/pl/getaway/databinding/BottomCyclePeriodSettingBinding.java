/*
 * Binds the bottom_cycle_period_setting layout, whose LinearLayout root holds a SweepSelect, a
 * RadioGroup, two AppCompatRadioButtons, two AppCompatTextViews, a divider and several nested
 * LinearLayouts. Only the three-argument inflate is offered, so callers always state a parent and
 * whether to attach. bind finds the ten child ids in order and throws naming the first one absent;
 * otherwise it constructs the binding from them.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.sweepselect.SweepSelect;

public final class BottomCyclePeriodSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The arguments follow the same order as the lookups in bind, with the root first.
   */
  public BottomCyclePeriodSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cyclePeriodLayout, @NonNull SweepSelect selectWeek,
      @NonNull AppCompatRadioButton startFromEnd, @NonNull View startFromEndDivider,
      @NonNull RadioGroup startFromGroup, @NonNull LinearLayout startFromLayout,
      @NonNull LinearLayout startFromSimpleLayout, @NonNull AppCompatTextView startFromSimpleMsg,
      @NonNull AppCompatRadioButton startFromStart, @NonNull AppCompatTextView startFromTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent is allowed only with attachToParent false, since the attach step calls addView
   * on it; with a parent, inflation still passes false, so the view gets the parent's layout
   * params but is added explicitly.
   */
  @NonNull
  public static BottomCyclePeriodSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_cycle_period_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id is required: for example, if start_from_group exists but start_from_layout does not,
   * id holds R.id.start_from_layout when the block is left, and the error names that entry.
   */
  @NonNull
  public static BottomCyclePeriodSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cycle_period_layout;
      LinearLayout cyclePeriodLayout = ViewBindings.findChildViewById(rootView, id);
      if (cyclePeriodLayout == null) {
        break missingId;
      }

      id = R.id.select_week;
      SweepSelect selectWeek = ViewBindings.findChildViewById(rootView, id);
      if (selectWeek == null) {
        break missingId;
      }

      id = R.id.start_from_end;
      AppCompatRadioButton startFromEnd = ViewBindings.findChildViewById(rootView, id);
      if (startFromEnd == null) {
        break missingId;
      }

      // The divider is looked up as a plain View, so a view of any type under that id satisfies
      // the check.
      id = R.id.start_from_end_divider;
      View startFromEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (startFromEndDivider == null) {
        break missingId;
      }

      id = R.id.start_from_group;
      RadioGroup startFromGroup = ViewBindings.findChildViewById(rootView, id);
      if (startFromGroup == null) {
        break missingId;
      }

      id = R.id.start_from_layout;
      LinearLayout startFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (startFromLayout == null) {
        break missingId;
      }

      id = R.id.start_from_simple_layout;
      LinearLayout startFromSimpleLayout = ViewBindings.findChildViewById(rootView, id);
      if (startFromSimpleLayout == null) {
        break missingId;
      }

      id = R.id.start_from_simple_msg;
      AppCompatTextView startFromSimpleMsg = ViewBindings.findChildViewById(rootView, id);
      if (startFromSimpleMsg == null) {
        break missingId;
      }

      id = R.id.start_from_start;
      AppCompatRadioButton startFromStart = ViewBindings.findChildViewById(rootView, id);
      if (startFromStart == null) {
        break missingId;
      }

      id = R.id.start_from_title;
      AppCompatTextView startFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (startFromTitle == null) {
        break missingId;
      }

      // The root is cast, not searched for, so it must itself be a LinearLayout; a mismatch
      // surfaces as ClassCastException rather than the missing-id message.
      return new BottomCyclePeriodSettingBinding((LinearLayout) rootView, cyclePeriodLayout,
          selectWeek, startFromEnd, startFromEndDivider, startFromGroup, startFromLayout,
          startFromSimpleLayout, startFromSimpleMsg, startFromStart, startFromTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
