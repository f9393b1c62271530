/*
 * Holds typed references to two TextViews, record_date and record_time, inside a layout whose root
 * is a LinearLayout. bind finds both by id, throws a NullPointerException naming the first one
 * that is absent, and otherwise builds the holder; getRoot returns the root.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemClockInRecordDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView recordDate;

  @NonNull
  public final TextView recordTime;

  public ItemClockInRecordDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recordDate, @NonNull TextView recordTime) {
    this.rootView = rootView;
    this.recordDate = recordDate;
    this.recordTime = recordTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * record_date is checked first, so if both ids are absent the message names record_date.
   */
  @NonNull
  public static ItemClockInRecordDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and is reported below.
    int id;
    missingId: {
      id = R.id.record_date;
      TextView recordDate = ViewBindings.findChildViewById(rootView, id);
      if (recordDate == null) {
        break missingId;
      }

      id = R.id.record_time;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemClockInRecordDetailBinding((LinearLayout) rootView, recordDate, recordTime);
    }
    // getResourceName uses the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
