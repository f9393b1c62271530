/*
 * Wraps an already inflated row whose root is a LinearLayout and requires a TextView with the
 * record_date id inside it. The static bind method looks that child up and, when it is found,
 * builds an instance that exposes only the root through getRoot.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemClockInRecordDetailEmptyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemClockInRecordDetailEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recordDate) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClockInRecordDetailEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child.
    int id;
    missingId: {
      id = R.id.record_date;
      TextView recordDate = ViewBindings.findChildViewById(rootView, id);
      if (recordDate == null) {
        break missingId;
      }

      // The cast means the layout's top view must be a LinearLayout, or ClassCastException is
      // thrown here.
      return new ItemClockInRecordDetailEmptyBinding((LinearLayout) rootView, recordDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
