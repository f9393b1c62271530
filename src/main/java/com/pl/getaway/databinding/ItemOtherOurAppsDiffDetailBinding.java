/*
 * Binds a LinearLayout row to a single auto-fitting name view. Callers either inflate the row,
 * with or without a parent, or pass an existing root to bind. Both paths end in bind, which throws
 * with the resource name of detail_name when that child is absent.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemOtherOurAppsDiffDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView_AutoFit detailName;

  public ItemOtherOurAppsDiffDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView_AutoFit detailName) {
    this.rootView = rootView;
    this.detailName = detailName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherOurAppsDiffDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherOurAppsDiffDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the row itself, which bind expects; attaching
    // happens below only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_other_our_apps_diff_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherOurAppsDiffDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.detail_name;
      TextView_AutoFit detailName = ViewBindings.findChildViewById(rootView, id);
      if (detailName == null) {
        break missingId;
      }

      // A single lookup guards this, so the binding exists exactly when detail_name is found under
      // a LinearLayout root.
      return new ItemOtherOurAppsDiffDetailBinding((LinearLayout) rootView, detailName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
