/*
 * Connects the view_advice_solution_app layout to typed fields. inflate loads the layout,
 * optionally adds it to a parent, and passes the root to bind. bind finds three TextViews by ID
 * and builds the binding around the root, cast to CardView. All fields are final and are set once
 * by the constructor. A missing view makes bind throw a NullPointerException that names that ID,
 * and a root that is not a CardView gives a ClassCastException.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewAdviceSolutionAppBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView limitContinuousAppDesc;

  @NonNull
  public final TextView limitTotalAppDesc;

  @NonNull
  public final TextView nonMonitorAppDesc;

  public ViewAdviceSolutionAppBinding(@NonNull CardView rootView,
                                      @NonNull TextView limitContinuousAppDesc,
                                      @NonNull TextView limitTotalAppDesc,
                                      @NonNull TextView nonMonitorAppDesc) {
    this.rootView = rootView;
    this.limitContinuousAppDesc = limitContinuousAppDesc;
    this.limitTotalAppDesc = limitTotalAppDesc;
    this.nonMonitorAppDesc = nonMonitorAppDesc;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdviceSolutionAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdviceSolutionAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. When attachToParent is true it is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_advice_solution_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdviceSolutionAppBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this block leaves id set
    // to the first missing view.
    missingId: {
      id = R.id.limit_continuous_app_desc;
      TextView limitContinuousAppDesc = ViewBindings.findChildViewById(rootView, id);
      if (limitContinuousAppDesc == null) {
        break missingId;
      }

      id = R.id.limit_total_app_desc;
      TextView limitTotalAppDesc = ViewBindings.findChildViewById(rootView, id);
      if (limitTotalAppDesc == null) {
        break missingId;
      }

      id = R.id.non_mointor_app_desc;
      TextView nonMonitorAppDesc = ViewBindings.findChildViewById(rootView, id);
      if (nonMonitorAppDesc == null) {
        break missingId;
      }

      return new ViewAdviceSolutionAppBinding((CardView) rootView, limitContinuousAppDesc,
          limitTotalAppDesc, nonMonitorAppDesc);
    }
    // Converts the numeric ID into its resource name, so the message names the missing view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
