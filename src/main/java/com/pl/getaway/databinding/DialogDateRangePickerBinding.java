/*
 * Binds a date-range picker dialog whose root is a LinearLayout. bind walks twelve child ids in a
 * fixed order, stops at the first one not found and reports it by resource name, and otherwise
 * hands every found view to the constructor. The binding then exposes the vertical calendar, the
 * current-day frame and text, the clear icon, and the left and right date and week labels.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.VerticalCalendarView;
import com.pl.getaway.getaway.fast.R;

public final class DialogDateRangePickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final VerticalCalendarView calendarView;

  @NonNull
  public final FrameLayout flCurrent;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvCurrentDay;

  @NonNull
  public final TextView tvLeftDate;

  @NonNull
  public final TextView tvLeftWeek;

  @NonNull
  public final TextView tvRightDate;

  @NonNull
  public final TextView tvRightWeek;

  /**
   * Of the fourteen arguments only nine are kept. calendarLayout, rootLayout, ibCalendar, rlTool
   * and tvTitle are accepted but not stored, though bind still requires those views to exist in
   * the layout.
   */
  public DialogDateRangePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendarLayout, @NonNull VerticalCalendarView calendarView,
      @NonNull LinearLayout rootLayout, @NonNull FrameLayout flCurrent,
      @NonNull ImageView ibCalendar, @NonNull ImageView ivClear, @NonNull RelativeLayout rlTool,
      @NonNull TextView tvCurrentDay, @NonNull TextView tvLeftDate, @NonNull TextView tvLeftWeek,
      @NonNull TextView tvRightDate, @NonNull TextView tvRightWeek, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.flCurrent = flCurrent;
    this.ivClear = ivClear;
    this.tvCurrentDay = tvCurrentDay;
    this.tvLeftDate = tvLeftDate;
    this.tvLeftWeek = tvLeftWeek;
    this.tvRightDate = tvRightDate;
    this.tvRightWeek = tvRightWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateRangePickerBinding bind(@NonNull View rootView) {
    // id always holds the id last tried, so after any break it names the missing view. For
    // example, with both tv_left_date and tv_title absent, the message names tv_left_date because
    // it is searched first.
    int id;
    missingId: {
      id = R.id.calendarLayout;
      LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      // findChildViewById casts the match to the declared type, so a view with the right id but a
      // different class throws ClassCastException here instead of breaking out.
      VerticalCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The root is cast before the remaining lookups. A root that is not a LinearLayout therefore
      // throws ClassCastException even when later views would also be missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.fl_current;
      FrameLayout flCurrent = ViewBindings.findChildViewById(rootView, id);
      if (flCurrent == null) {
        break missingId;
      }

      id = R.id.ib_calendar;
      ImageView ibCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ibCalendar == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.rl_tool;
      RelativeLayout rlTool = ViewBindings.findChildViewById(rootView, id);
      if (rlTool == null) {
        break missingId;
      }

      id = R.id.tv_current_day;
      TextView tvCurrentDay = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDay == null) {
        break missingId;
      }

      id = R.id.tv_left_date;
      TextView tvLeftDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftDate == null) {
        break missingId;
      }

      id = R.id.tv_left_week;
      TextView tvLeftWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftWeek == null) {
        break missingId;
      }

      id = R.id.tv_right_date;
      TextView tvRightDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRightDate == null) {
        break missingId;
      }

      id = R.id.tv_right_week;
      TextView tvRightWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvRightWeek == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as rootLayout.
      return new DialogDateRangePickerBinding(rootLayout, calendarLayout, calendarView,
          rootLayout, flCurrent, ibCalendar, ivClear, rlTool, tvCurrentDay, tvLeftDate,
          tvLeftWeek, tvRightDate, tvRightWeek, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, and the failure
    // surfaces as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
