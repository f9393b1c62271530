/*
 * Binds the search bar card: a text input, a delete icon, and a sort area with its auto-fitting
 * label. inflate builds the tree and delegates to bind. bind requires five children, including
 * content_view, although the binding exposes no field for it. Lookups stop at the first missing
 * view, and its resource name goes into the thrown exception. The root itself is cast to
 * LinearLayout only when the binding is constructed.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class CardPunishAppMonitorSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView searchDelete;

  @NonNull
  public final AppCompatEditText searchEt;

  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final TextView_AutoFit sortTv;

  public CardPunishAppMonitorSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView, @NonNull ImageView searchDelete,
      @NonNull AppCompatEditText searchEt, @NonNull LinearLayout sortLayout,
      @NonNull TextView_AutoFit sortTv) {
    this.rootView = rootView;
    this.searchDelete = searchDelete;
    this.searchEt = searchEt;
    this.sortLayout = sortLayout;
    this.sortTv = sortTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishAppMonitorSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching to parent is a separate step after inflation; it needs parent to be non-null.
    View root = inflater.inflate(R.layout.card_punish_app_monitor_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishAppMonitorSearchBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      // content_view is required. Its absence makes bind throw even when every exposed view is
      // present.
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.search_delete;
      ImageView searchDelete = ViewBindings.findChildViewById(rootView, id);
      if (searchDelete == null) {
        break missingId;
      }

      id = R.id.search_et;
      AppCompatEditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      // sort_layout and sort_tv are separate required views, so the sort area must contain both
      // the container and the label.
      id = R.id.sort_layout;
      LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = R.id.sort_tv;
      TextView_AutoFit sortTv = ViewBindings.findChildViewById(rootView, id);
      if (sortTv == null) {
        break missingId;
      }

      // The root cast happens here, after all five lookups. A wrongly typed root with a missing
      // child reports the child instead.
      return new CardPunishAppMonitorSearchBinding((LinearLayout) rootView, contentView,
          searchDelete, searchEt, sortLayout, sortTv);
    }
    // id holds the last failed lookup. If search_et is absent, the message names search_et, never
    // the views checked after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
