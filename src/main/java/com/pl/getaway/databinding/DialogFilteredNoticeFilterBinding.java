/*
 * Binds an already inflated layout to typed references for its eight named child views plus the
 * LinearLayout root. bind looks up every child by resource id in a fixed order, stops at the first
 * one absent and throws with that id's resource name. Only when all are present does it cast the
 * root and hand everything to the constructor. The fields are final, so once built a binding
 * object keeps pointing at the same views.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class DialogFilteredNoticeFilterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView appListView;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout endLayout;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final AppCompatImageView selectOther;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final LinearLayout startLayout;

  @NonNull
  public final TextView startTime;

  public DialogFilteredNoticeFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView appListView, @NonNull TextView endDate, @NonNull LinearLayout endLayout,
      @NonNull TextView endTime, @NonNull LinearLayout rootView_, @NonNull AppCompatImageView selectOther,
      @NonNull TextView startDate, @NonNull LinearLayout startLayout, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.appListView = appListView;
    this.endDate = endDate;
    this.endLayout = endLayout;
    this.endTime = endTime;
    this.selectOther = selectOther;
    this.startDate = startDate;
    this.startLayout = startLayout;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A child found under the right id but of another view class fails with ClassCastException at
   * its assignment, not with the missing-view message below.
   */
  @NonNull
  public static DialogFilteredNoticeFilterBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one breaks out with its id.
    int id;
    // Lookup order decides the error: if both end_date and start_time are missing, only end_date
    // is reported, because it is checked first.
    missingId: {
      id = R.id.appListView;
      RecyclerView appListView = ViewBindings.findChildViewById(rootView, id);
      if (appListView == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_layout;
      LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException, but
      // only after the four earlier children have been found.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.select_other;
      AppCompatImageView selectOther = ViewBindings.findChildViewById(rootView, id);
      if (selectOther == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_layout;
      LinearLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      return new DialogFilteredNoticeFilterBinding((LinearLayout) rootView, appListView, endDate,
          endLayout, endTime, rootView_, selectOther, startDate, startLayout, startTime);
    }
    // Reached only through a break, so id still holds the failing lookup, and getResourceName
    // turns it into a name such as <package>:id/end_date for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
