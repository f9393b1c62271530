/*
 * Binds an already inflated view tree with a LinearLayout root to a holder for its count, success
 * and failure text views and a RecyclerView summary list. bind resolves eleven children by
 * resource ID in a fixed order, stops at the first missing one and throws a NullPointerException
 * that names it. The constructor receives thirteen views, including the root twice, and keeps four
 * of them plus the root as final fields.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class IncludeSelfDisciplineChallengeHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView failedCount;

  @NonNull
  public final TextView successCount;

  @NonNull
  public final RecyclerView summaryList;

  /**
   * Assumes every argument is non-null, as bind guarantees; when called from bind, rootView and
   * parent refer to the same view.
   */
  public IncludeSelfDisciplineChallengeHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView count, @NonNull LinearLayout countLayout, @NonNull TextView countPrefix,
      @NonNull TextView countSuffix, @NonNull TextView failedCount,
      @NonNull TextView failedCountSuffix, @NonNull LinearLayout parent,
      @NonNull TextView successCount, @NonNull TextView successCountPrefix,
      @NonNull TextView successCountSuffix, @NonNull RelativeLayout summaryLayout,
      @NonNull RecyclerView summaryList) {
    this.rootView = rootView;
    this.count = count;
    this.failedCount = failedCount;
    this.successCount = successCount;
    this.summaryList = summaryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSelfDisciplineChallengeHistoryBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so when a lookup fails the throw below reports that
    // exact ID.
    int id;
    // A break from this labeled block skips the return and falls through to the throw; if both
    // count_prefix and summary_list were absent, only count_prefix is reported because it is
    // checked first.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.count_prefix;
      TextView countPrefix = ViewBindings.findChildViewById(rootView, id);
      if (countPrefix == null) {
        break missingId;
      }

      id = R.id.count_suffix;
      TextView countSuffix = ViewBindings.findChildViewById(rootView, id);
      if (countSuffix == null) {
        break missingId;
      }

      id = R.id.failed_count;
      TextView failedCount = ViewBindings.findChildViewById(rootView, id);
      if (failedCount == null) {
        break missingId;
      }

      id = R.id.failed_count_suffix;
      TextView failedCountSuffix = ViewBindings.findChildViewById(rootView, id);
      if (failedCountSuffix == null) {
        break missingId;
      }

      // parent is the root itself rather than a looked-up child, so it cannot be missing, but this
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.success_count;
      TextView successCount = ViewBindings.findChildViewById(rootView, id);
      if (successCount == null) {
        break missingId;
      }

      id = R.id.success_count_prefix;
      TextView successCountPrefix = ViewBindings.findChildViewById(rootView, id);
      if (successCountPrefix == null) {
        break missingId;
      }

      id = R.id.success_count_suffix;
      TextView successCountSuffix = ViewBindings.findChildViewById(rootView, id);
      if (successCountSuffix == null) {
        break missingId;
      }

      id = R.id.summary_layout;
      RelativeLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.summary_list;
      RecyclerView summaryList = ViewBindings.findChildViewById(rootView, id);
      if (summaryList == null) {
        break missingId;
      }

      return new IncludeSelfDisciplineChallengeHistoryBinding((LinearLayout) rootView, count,
          countLayout, countPrefix, countSuffix, failedCount, failedCountSuffix, parent,
          successCount, successCountPrefix, successCountSuffix, summaryLayout, summaryList);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
