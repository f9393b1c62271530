/*
 * Binds the card_other_our_apps layout: a LinearLayout root holding a RecyclerView with id
 * app_list and a TextView with id show_diff. inflate produces the tree, and bind checks app_list
 * and then show_diff before building the binding.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class CardOtherOurAppsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView appList;

  @NonNull
  public final TextView showDiff;

  public CardOtherOurAppsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView appList,
      @NonNull TextView showDiff) {
    this.rootView = rootView;
    this.appList = appList;
    this.showDiff = showDiff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherOurAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added to parent after inflation, so parent must not
    // be null in that case.
    View root = inflater.inflate(R.layout.card_other_our_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherOurAppsBinding bind(@NonNull View rootView) {
    // app_list is checked first, so if both views are missing the exception names app_list. The
    // cast to LinearLayout waits until both views are found.
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.app_list;
      RecyclerView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.show_diff;
      TextView showDiff = ViewBindings.findChildViewById(rootView, id);
      if (showDiff == null) {
        break missingId;
      }

      return new CardOtherOurAppsBinding((LinearLayout) rootView, appList, showDiff);
    }
    // getResourceName turns the stored int id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
