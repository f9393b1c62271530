/*
 * Holds typed references to the views of a layout whose root is a RelativeLayout. The layout
 * contains a MaterialCalendarView, a RecyclerView, a NestedScrollView, a GradientBgButton and many
 * text, image and container views. bind looks up thirty-eight children by id in a fixed order; the
 * first absent one ends the lookup and is reported in a NullPointerException naming its id. When
 * all are found, the constructor receives every one of them and keeps thirty, plus the root, in
 * public final fields that callers read directly. getRoot returns the root.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.GradientBgButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class ItemClockInBottomBinding implements ViewBinding {
  /**
   * The RelativeLayout passed to bind, and the view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The MaterialCalendarView under calendarView, the first id bind checks, so a root with none of
   * the required children gets an error naming calendarView.
   */
  @NonNull
  public final MaterialCalendarView calendarView;

  @NonNull
  public final LinearLayout clockInAlready;

  @NonNull
  public final TextView clockInContinuous;

  /**
   * Filled from the view with id clock_in_continuous_iv.
   */
  @NonNull
  public final ImageView clockInContinuousIcon;

  @NonNull
  public final TextView clockInContinuousMax;

  /**
   * Filled from the view with id clock_in_continuous_max_iv.
   */
  @NonNull
  public final ImageView clockInContinuousMaxIcon;

  @NonNull
  public final TextView clockInContinuousMonthly;

  @NonNull
  public final LinearLayout clockInHintSwipeLayout;

  @NonNull
  public final LinearLayout clockInHistoryLayout;

  @NonNull
  public final ImageView clockInImage;

  @NonNull
  public final ImageView clockInImageDone;

  @NonNull
  public final FrameLayout clockInImageLayout;

  @NonNull
  public final TextView clockInMonthly;

  /**
   * Filled from clock_in_monthly_gbb; it is the only GradientBgButton that bind looks up.
   */
  @NonNull
  public final GradientBgButton clockInMonthlyButton;

  @NonNull
  public final TextView clockInPlanMonthly;

  @NonNull
  public final TextView clockInRateInMonth;

  @NonNull
  public final TextView clockInRateInMonthTitle;

  /**
   * Filled from clock_in_record_in_month_list, while the title next to it keeps the
   * record_in_month wording in both its field and its id.
   */
  @NonNull
  public final RecyclerView clockInRecordList;

  @NonNull
  public final TextView clockInRecordInMonthTitle;

  @NonNull
  public final LinearLayout clockInShare;

  /**
   * A RelativeLayout under clock_in_start, distinct from the two FrameLayouts under
   * clock_in_start_layout_1 and clock_in_start_layout_2.
   */
  @NonNull
  public final RelativeLayout clockInStart;

  @NonNull
  public final FrameLayout clockInStartLayout1;

  @NonNull
  public final FrameLayout clockInStartLayout2;

  @NonNull
  public final TextView clockInTotal;

  /**
   * Filled from the view with id clock_in_total_iv.
   */
  @NonNull
  public final ImageView clockInTotalIcon;

  @NonNull
  public final TextView rewardPoints;

  /**
   * The NestedScrollView found under scroll_layout; bind casts whatever view carries that id to
   * this type.
   */
  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final LinearLayout shareRewardLayout;

  @NonNull
  public final TextView shareRewardPoints;

  /**
   * Set from the shareRewardPointsIc argument, which is the view with id share_reward_points_ic.
   */
  @NonNull
  public final ImageView shareRewardPointsIcon;

  /**
   * Arguments arrive in bind's lookup order, and many share a type such as TextView, ImageView or
   * LinearLayout. A reordered parameter list therefore still compiles but puts views in the wrong
   * fields unless bind's call changes with it.
   */
  public ItemClockInBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCalendarView calendarView, @NonNull CardView calendarViewCard,
      @NonNull LinearLayout clockInAlready, @NonNull TextView clockInContinuous,
      @NonNull ImageView clockInContinuousIcon, @NonNull TextView clockInContinuousMax,
      @NonNull ImageView clockInContinuousMaxIcon, @NonNull TextView clockInContinuousMonthly,
      @NonNull LinearLayout clockInHintSwipeLayout, @NonNull LinearLayout clockInHistoryLayout,
      @NonNull ImageView clockInImage, @NonNull ImageView clockInImageDone,
      @NonNull FrameLayout clockInImageLayout, @NonNull TextView clockInMonthly,
      @NonNull GradientBgButton clockInMonthlyButton, @NonNull TextView clockInPlanMonthly,
      @NonNull TextView clockInRateInMonth,
      @NonNull LinearLayout clockInRateInMonthDetailLayout, @NonNull View clockInRateInMonthDivider,
      @NonNull TextView clockInRateInMonthTitle, @NonNull View clockInRecordInMonthDivider,
      @NonNull RecyclerView clockInRecordList, @NonNull TextView clockInRecordInMonthTitle,
      @NonNull LinearLayout clockInShare, @NonNull RelativeLayout clockInStart,
      @NonNull FrameLayout clockInStartLayout1, @NonNull FrameLayout clockInStartLayout2,
      @NonNull LinearLayout clockInSummaryLayout, @NonNull CardView clockInSummaryLayoutCard,
      @NonNull TextView clockInTotal, @NonNull ImageView clockInTotalIcon,
      @NonNull TextView rewardPoints, @NonNull ImageView rewardPointsIc,
      @NonNull NestedScrollView scrollLayout, @NonNull LinearLayout shareRewardLayout,
      @NonNull TextView shareRewardPoints, @NonNull ImageView shareRewardPointsIc,
      @NonNull TextView startClockIn) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.clockInAlready = clockInAlready;
    this.clockInContinuous = clockInContinuous;
    this.clockInContinuousIcon = clockInContinuousIcon;
    this.clockInContinuousMax = clockInContinuousMax;
    this.clockInContinuousMaxIcon = clockInContinuousMaxIcon;
    this.clockInContinuousMonthly = clockInContinuousMonthly;
    this.clockInHintSwipeLayout = clockInHintSwipeLayout;
    this.clockInHistoryLayout = clockInHistoryLayout;
    this.clockInImage = clockInImage;
    this.clockInImageDone = clockInImageDone;
    this.clockInImageLayout = clockInImageLayout;
    this.clockInMonthly = clockInMonthly;
    this.clockInMonthlyButton = clockInMonthlyButton;
    this.clockInPlanMonthly = clockInPlanMonthly;
    this.clockInRateInMonth = clockInRateInMonth;
    this.clockInRateInMonthTitle = clockInRateInMonthTitle;
    this.clockInRecordList = clockInRecordList;
    this.clockInRecordInMonthTitle = clockInRecordInMonthTitle;
    this.clockInShare = clockInShare;
    this.clockInStart = clockInStart;
    this.clockInStartLayout1 = clockInStartLayout1;
    this.clockInStartLayout2 = clockInStartLayout2;
    this.clockInTotal = clockInTotal;
    this.clockInTotalIcon = clockInTotalIcon;
    this.rewardPoints = rewardPoints;
    this.scrollLayout = scrollLayout;
    this.shareRewardLayout = shareRewardLayout;
    this.shareRewardPoints = shareRewardPoints;
    this.shareRewardPointsIcon = shareRewardPointsIc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run top to bottom, so when several ids are absent only the earliest in this order is
   * reported; if both calendarView and start_clock_in are missing, the message names calendarView.
   */
  @NonNull
  public static ItemClockInBottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and is reported below.
    int id;
    missingId: {
      id = R.id.calendarView;
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // From here on, calendarView_card, the rate detail layout, both dividers, the summary layout
      // and card, reward_points_ic and start_clock_in are as required as the views that get
      // fields: if any one is missing, bind stops.
      id = R.id.calendarView_card;
      CardView calendarViewCard = ViewBindings.findChildViewById(rootView, id);
      if (calendarViewCard == null) {
        break missingId;
      }

      id = R.id.clock_in_already;
      LinearLayout clockInAlready = ViewBindings.findChildViewById(rootView, id);
      if (clockInAlready == null) {
        break missingId;
      }

      // clock_in_continuous, its max value and its monthly value are three TextViews under
      // separate ids, each with its own lookup.
      id = R.id.clock_in_continuous;
      TextView clockInContinuous = ViewBindings.findChildViewById(rootView, id);
      if (clockInContinuous == null) {
        break missingId;
      }

      id = R.id.clock_in_continuous_iv;
      ImageView clockInContinuousIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockInContinuousIcon == null) {
        break missingId;
      }

      id = R.id.clock_in_continuous_max;
      TextView clockInContinuousMax = ViewBindings.findChildViewById(rootView, id);
      if (clockInContinuousMax == null) {
        break missingId;
      }

      id = R.id.clock_in_continuous_max_iv;
      ImageView clockInContinuousMaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockInContinuousMaxIcon == null) {
        break missingId;
      }

      id = R.id.clock_in_continuous_monthly;
      TextView clockInContinuousMonthly = ViewBindings.findChildViewById(rootView, id);
      if (clockInContinuousMonthly == null) {
        break missingId;
      }

      id = R.id.clock_in_hint_swipe_layout;
      LinearLayout clockInHintSwipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (clockInHintSwipeLayout == null) {
        break missingId;
      }

      id = R.id.clock_in_history_layout;
      LinearLayout clockInHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (clockInHistoryLayout == null) {
        break missingId;
      }

      // The image, its done variant and their FrameLayout are three separate required ids, looked
      // up in that order.
      id = R.id.clock_in_image;
      ImageView clockInImage = ViewBindings.findChildViewById(rootView, id);
      if (clockInImage == null) {
        break missingId;
      }

      id = R.id.clock_in_image_done;
      ImageView clockInImageDone = ViewBindings.findChildViewById(rootView, id);
      if (clockInImageDone == null) {
        break missingId;
      }

      id = R.id.clock_in_image_layout;
      FrameLayout clockInImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (clockInImageLayout == null) {
        break missingId;
      }

      id = R.id.clock_in_monthly;
      TextView clockInMonthly = ViewBindings.findChildViewById(rootView, id);
      if (clockInMonthly == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared type here decides the cast; a view of
      // another class under clock_in_monthly_gbb throws ClassCastException rather than returning
      // null.
      id = R.id.clock_in_monthly_gbb;
      GradientBgButton clockInMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (clockInMonthlyButton == null) {
        break missingId;
      }

      id = R.id.clock_in_plan_monthly;
      TextView clockInPlanMonthly = ViewBindings.findChildViewById(rootView, id);
      if (clockInPlanMonthly == null) {
        break missingId;
      }

      // clock_in_rate_in_month must be a TextView; its detail layout, divider and title follow as
      // separate required lookups.
      id = R.id.clock_in_rate_in_month;
      TextView clockInRateInMonth = ViewBindings.findChildViewById(rootView, id);
      if (clockInRateInMonth == null) {
        break missingId;
      }

      id = R.id.clock_in_rate_in_month_detail_layout;
      LinearLayout clockInRateInMonthDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (clockInRateInMonthDetailLayout == null) {
        break missingId;
      }

      // Declared as plain View, so any view class under this id satisfies the lookup; the record
      // divider below is handled the same way.
      id = R.id.clock_in_rate_in_month_divider;
      View clockInRateInMonthDivider = ViewBindings.findChildViewById(rootView, id);
      if (clockInRateInMonthDivider == null) {
        break missingId;
      }

      id = R.id.clock_in_rate_in_month_title;
      TextView clockInRateInMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (clockInRateInMonthTitle == null) {
        break missingId;
      }

      id = R.id.clock_in_record_in_month_divider;
      View clockInRecordInMonthDivider = ViewBindings.findChildViewById(rootView, id);
      if (clockInRecordInMonthDivider == null) {
        break missingId;
      }

      // This lookup only checks that the RecyclerView is present; the holder sets neither an
      // adapter nor a layout manager on it.
      id = R.id.clock_in_record_in_month_list;
      RecyclerView clockInRecordList = ViewBindings.findChildViewById(rootView, id);
      if (clockInRecordList == null) {
        break missingId;
      }

      id = R.id.clock_in_record_in_month_title;
      TextView clockInRecordInMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (clockInRecordInMonthTitle == null) {
        break missingId;
      }

      // clock_in_share is a LinearLayout and is distinct from share_reward_layout, which is looked
      // up later.
      id = R.id.clock_in_share;
      LinearLayout clockInShare = ViewBindings.findChildViewById(rootView, id);
      if (clockInShare == null) {
        break missingId;
      }

      id = R.id.clock_in_start;
      RelativeLayout clockInStart = ViewBindings.findChildViewById(rootView, id);
      if (clockInStart == null) {
        break missingId;
      }

      // The two start layouts have distinct ids, clock_in_start_layout_1 and
      // clock_in_start_layout_2, and are held in the fields numbered 1 and 2 in the same order.
      id = R.id.clock_in_start_layout_1;
      FrameLayout clockInStartLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (clockInStartLayout1 == null) {
        break missingId;
      }

      id = R.id.clock_in_start_layout_2;
      FrameLayout clockInStartLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (clockInStartLayout2 == null) {
        break missingId;
      }

      // The summary layout and its card are looked up one after the other, so if both are absent
      // the message names clock_in_summary_layout.
      id = R.id.clock_in_summary_layout;
      LinearLayout clockInSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (clockInSummaryLayout == null) {
        break missingId;
      }

      id = R.id.clock_in_summary_layout_card;
      CardView clockInSummaryLayoutCard = ViewBindings.findChildViewById(rootView, id);
      if (clockInSummaryLayoutCard == null) {
        break missingId;
      }

      // clock_in_total and clock_in_total_iv are a TextView and ImageView pair, and both are
      // stored as fields.
      id = R.id.clock_in_total;
      TextView clockInTotal = ViewBindings.findChildViewById(rootView, id);
      if (clockInTotal == null) {
        break missingId;
      }

      id = R.id.clock_in_total_iv;
      ImageView clockInTotalIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockInTotalIcon == null) {
        break missingId;
      }

      // reward_points must be a TextView and reward_points_ic an ImageView; if either is missing,
      // the block ends.
      id = R.id.reward_points;
      TextView rewardPoints = ViewBindings.findChildViewById(rootView, id);
      if (rewardPoints == null) {
        break missingId;
      }

      id = R.id.reward_points_ic;
      ImageView rewardPointsIc = ViewBindings.findChildViewById(rootView, id);
      if (rewardPointsIc == null) {
        break missingId;
      }

      // This id comes from com.huawei.updatesdk.R, not from the app's R, unlike every other lookup
      // in bind.
      id = com.huawei.updatesdk.R.id.scroll_layout;
      NestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.share_reward_layout;
      LinearLayout shareRewardLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareRewardLayout == null) {
        break missingId;
      }

      // share_reward_points is a TextView and share_reward_points_ic an ImageView; the latter is
      // stored as shareRewardPointsIcon.
      id = R.id.share_reward_points;
      TextView shareRewardPoints = ViewBindings.findChildViewById(rootView, id);
      if (shareRewardPoints == null) {
        break missingId;
      }

      id = R.id.share_reward_points_ic;
      ImageView shareRewardPointsIc = ViewBindings.findChildViewById(rootView, id);
      if (shareRewardPointsIc == null) {
        break missingId;
      }

      // start_clock_in is the last lookup, so reaching the return means all thirty-eight views
      // were found.
      id = R.id.start_clock_in;
      TextView startClockIn = ViewBindings.findChildViewById(rootView, id);
      if (startClockIn == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException; the argument
      // list must stay in the constructor's parameter order.
      return new ItemClockInBottomBinding((RelativeLayout) rootView, calendarView, calendarViewCard,
          clockInAlready, clockInContinuous, clockInContinuousIcon, clockInContinuousMax,
          clockInContinuousMaxIcon, clockInContinuousMonthly, clockInHintSwipeLayout,
          clockInHistoryLayout, clockInImage, clockInImageDone, clockInImageLayout,
          clockInMonthly, clockInMonthlyButton, clockInPlanMonthly, clockInRateInMonth,
          clockInRateInMonthDetailLayout, clockInRateInMonthDivider, clockInRateInMonthTitle,
          clockInRecordInMonthDivider, clockInRecordList, clockInRecordInMonthTitle, clockInShare,
          clockInStart, clockInStartLayout1, clockInStartLayout2, clockInSummaryLayout,
          clockInSummaryLayoutCard, clockInTotal, clockInTotalIcon, rewardPoints, rewardPointsIc,
          scrollLayout, shareRewardLayout, shareRewardPoints, shareRewardPointsIc, startClockIn);
    }
    // id keeps the value of the failed lookup, so the message carries that view's resource name;
    // for example, it names clock_in_total_iv if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
