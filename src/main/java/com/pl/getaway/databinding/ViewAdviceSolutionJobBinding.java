/*
 * Connects the view_advice_solution_job layout to typed fields. inflate loads it, optionally adds
 * it to a parent and hands it to bind. bind finds the single LinearLayout job_container and wraps
 * it with the root, cast to CardView. If job_container is absent, bind throws a
 * NullPointerException carrying its resource name.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewAdviceSolutionJobBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout jobContainer;

  public ViewAdviceSolutionJobBinding(@NonNull CardView rootView,
                                      @NonNull LinearLayout jobContainer) {
    this.rootView = rootView;
    this.jobContainer = jobContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdviceSolutionJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdviceSolutionJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching. A true attachToParent adds it explicitly
    // afterwards, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_advice_solution_job, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdviceSolutionJobBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, id always holds job_container's ID when the break is taken.
    missingId: {
      id = R.id.job_container;
      LinearLayout jobContainer = ViewBindings.findChildViewById(rootView, id);
      if (jobContainer == null) {
        break missingId;
      }

      return new ViewAdviceSolutionJobBinding((CardView) rootView, jobContainer);
    }
    // Resolves the failing ID to a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
