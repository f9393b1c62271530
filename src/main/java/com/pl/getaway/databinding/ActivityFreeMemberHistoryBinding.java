/*
 * Binds the views of R.layout.activity_free_member_history: a LinearLayout root holding a
 * RecyclerView, a DividerCard and a Toolbar. inflate builds the tree and calls bind, which casts
 * the root, looks up the three children in turn, and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;

public final class ActivityFreeMemberHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final DividerCard title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * container is the same object as rootView, since bind casts the root for both arguments. The
   * constructor keeps only rootView.
   */
  public ActivityFreeMemberHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RecyclerView historyList,
      @NonNull DividerCard title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.historyList = historyList;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeMemberHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFreeMemberHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_free_member_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFreeMemberHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a LinearLayout therefore throws
      // ClassCastException before any missing-view check.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.history_list;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      // The title id comes from the LeanCloud library's resources
      id = cn.leancloud.R.id.title;
      // The view at this id must be a DividerCard. A view of another class there fails with
      // ClassCastException on assignment rather than reaching the missing-view branch.
      DividerCard title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container.
      return new ActivityFreeMemberHistoryBinding((LinearLayout) rootView, container, historyList,
          title, toolbar);
    }
    // id still holds the id of the failed lookup, so the message names exactly the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
