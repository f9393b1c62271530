/*
 * Inflates and binds a usage-limit row built on a LinearLayout. inflate creates
 * item_deal_make_usage_limit and delegates to bind, which casts the root and then looks up six
 * children in a fixed order: delete and query ImageViews, duration, to and type TextViews, and an
 * EditText for the value. Each view that is found lands in a public final field. The first missing
 * one stops binding with an exception that names its id.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemDealMakeUsageLimitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView queryButton;

  @NonNull
  public final TextView toText;

  @NonNull
  public final EditText toValueEdit;

  @NonNull
  public final TextView typeText;

  public ItemDealMakeUsageLimitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull ImageView deleteButton,
      @NonNull TextView durationText, @NonNull ImageView queryButton, @NonNull TextView toText,
      @NonNull EditText toValueEdit, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.durationText = durationText;
    this.queryButton = queryButton;
    this.toText = toText;
    this.toValueEdit = toValueEdit;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDealMakeUsageLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the view is attached below only
    // when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_deal_make_usage_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealMakeUsageLimitBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of another type fails with ClassCastException
    // even when every child exists.
    LinearLayout rootLayout = (LinearLayout) rootView;
    // Breaks out with the id of the first missing child.
    int id;
    missingId: {
      id = R.id.usage_limit_delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.usage_limit_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.usage_limit_query;
      ImageView queryButton = ViewBindings.findChildViewById(rootView, id);
      if (queryButton == null) {
        break missingId;
      }

      id = R.id.usage_limit_to;
      TextView toText = ViewBindings.findChildViewById(rootView, id);
      if (toText == null) {
        break missingId;
      }

      id = R.id.usage_limit_to_value;
      // usage_limit_to_value is the one editable child; it must be an EditText or a subclass for
      // this assignment to succeed.
      EditText toValueEdit = ViewBindings.findChildViewById(rootView, id);
      if (toValueEdit == null) {
        break missingId;
      }

      id = R.id.usage_limit_type;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout parameters, so both refer to the same
      // inflated top view.
      return new ItemDealMakeUsageLimitBinding(rootLayout, rootLayout, deleteButton, durationText,
          queryButton, toText, toValueEdit, typeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
