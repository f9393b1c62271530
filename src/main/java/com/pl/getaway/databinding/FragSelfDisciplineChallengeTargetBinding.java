/*
 * Gives typed access to the views of the frag_self_discipline_challenge_target layout. A caller
 * either uses inflate, which builds the layout and passes it to bind, or calls bind directly on a
 * root that is already inflated. bind looks up each required id in a fixed order and stops at the
 * first missing view, throwing with that id's resource name. Only when every lookup succeeds does
 * it call the constructor, which stores the found views in public final fields for callers to
 * read.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.VerticalCalendarView;
import com.pl.getaway.getaway.fast.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class FragSelfDisciplineChallengeTargetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendarLayout;

  @NonNull
  public final VerticalCalendarView calendarView;

  @NonNull
  public final FrameLayout currentDayLayout;

  /**
   * A nested binding rather than a raw view: bind builds it from the history_layout include, so
   * that include's children are reached through it.
   */
  @NonNull
  public final IncludeSelfDisciplineChallengeHistoryBinding historyLayout;

  @NonNull
  public final LinearLayout historyList;

  @NonNull
  public final SwipeMenuRecyclerView recyclerView;

  /**
   * Bound from the recyclerView2 id, so the field name and the id differ.
   */
  @NonNull
  public final SwipeMenuRecyclerView secondRecyclerView;

  @NonNull
  public final RelativeLayout toolLayout;

  @NonNull
  public final TextView tvCurrentDay;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvMonthDay;

  @NonNull
  public final TextView tvYear;

  /**
   * Stores the given views without looking anything up, so the arguments must already match this
   * layout; bind is the path that finds and checks them first.
   */
  public FragSelfDisciplineChallengeTargetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendarLayout, @NonNull VerticalCalendarView calendarView,
      @NonNull FrameLayout currentDayLayout,
      @NonNull IncludeSelfDisciplineChallengeHistoryBinding historyLayout,
      @NonNull LinearLayout historyList, @NonNull ImageView ibCalendar,
      @NonNull SwipeMenuRecyclerView recyclerView,
      @NonNull SwipeMenuRecyclerView secondRecyclerView, @NonNull RelativeLayout toolLayout,
      @NonNull Toolbar toolbar, @NonNull TextView tvCurrentDay, @NonNull TextView tvLunar,
      @NonNull TextView tvMonthDay, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.currentDayLayout = currentDayLayout;
    this.historyLayout = historyLayout;
    this.historyList = historyList;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.toolLayout = toolLayout;
    this.tvCurrentDay = tvCurrentDay;
    this.tvLunar = tvLunar;
    this.tvMonthDay = tvMonthDay;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSelfDisciplineChallengeTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params for the root, while false defers attaching to
    // the step below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_self_discipline_challenge_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same lookup used for a root inflated elsewhere, so a layout lacking any required id
    // fails here with bind's exception.
    return bind(root);
  }

  @NonNull
  public static FragSelfDisciplineChallengeTargetBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Every lookup breaks out of this block on null, and the block ends in a return, so the code
    // after it runs only for a missing view.
    missingId: {
      id = R.id.calendarLayout;
      LinearLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendarView;
      VerticalCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.fl_current;
      FrameLayout currentDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentDayLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      View historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }
      // The included layout is bound here, before history_list is checked, so its own lookups run
      // at this point in the order.
      IncludeSelfDisciplineChallengeHistoryBinding binding_historyLayout = IncludeSelfDisciplineChallengeHistoryBinding.bind(historyLayout);

      id = R.id.history_list;
      LinearLayout historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.ib_calendar;
      ImageView ibCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ibCalendar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      SwipeMenuRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      SwipeMenuRecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = R.id.rl_tool;
      RelativeLayout toolLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_current_day;
      TextView tvCurrentDay = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDay == null) {
        break missingId;
      }

      id = R.id.tv_lunar;
      TextView tvLunar = ViewBindings.findChildViewById(rootView, id);
      if (tvLunar == null) {
        break missingId;
      }

      id = R.id.tv_month_day;
      TextView tvMonthDay = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthDay == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Reached only after every id above resolved; the cast requires the root to be a
      // LinearLayout.
      return new FragSelfDisciplineChallengeTargetBinding((LinearLayout) rootView, calendarLayout,
          calendarView, currentDayLayout, binding_historyLayout, historyList, ibCalendar,
          recyclerView, secondRecyclerView, toolLayout, toolbar, tvCurrentDay, tvLunar, tvMonthDay,
          tvYear);
    }
    // Example: if tv_lunar is absent, id still holds R.id.tv_lunar, and getResourceName turns it
    // into the full resource name that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
