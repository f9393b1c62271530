/*
 * Binds four child views of the muyu layout, three ImageViews and one TextView, into final fields
 * so callers reach them without repeated lookups. inflate attaches the layout's views directly to
 * the given parent and then binds that parent, so the parent, not a fresh view, becomes the root.
 * bind looks each child up by id in a fixed order and throws on the first one it cannot find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewMuyuBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView closeMuYu;

  @NonNull
  public final TextView muyuCount;

  @NonNull
  public final ImageView muyuImage;

  @NonNull
  public final ImageView setMuYu;

  public ViewMuyuBinding(@NonNull View rootView, @NonNull ImageView closeMuYu,
      @NonNull TextView muyuCount, @NonNull ImageView muyuImage, @NonNull ImageView setMuYu) {
    this.rootView = rootView;
    this.closeMuYu = closeMuYu;
    this.muyuCount = muyuCount;
    this.muyuImage = muyuImage;
    this.setMuYu = setMuYu;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMuyuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the inflated views are attached to parent and
    // then found through it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent, so bind
    // below searches parent's subtree.
    inflater.inflate(R.layout.view_muyu, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMuyuBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the first absent child; if
    // muyu_count is absent, closeMuYu is found, the block breaks with id equal to R.id.muyu_count,
    // and the message names that resource.
    missingId: {
      id = R.id.close_mu_yu;
      ImageView closeMuYu = ViewBindings.findChildViewById(rootView, id);
      if (closeMuYu == null) {
        break missingId;
      }

      id = R.id.muyu_count;
      TextView muyuCount = ViewBindings.findChildViewById(rootView, id);
      if (muyuCount == null) {
        break missingId;
      }

      id = R.id.muyu_image;
      ImageView muyuImage = ViewBindings.findChildViewById(rootView, id);
      if (muyuImage == null) {
        break missingId;
      }

      id = R.id.set_mu_yu;
      ImageView setMuYu = ViewBindings.findChildViewById(rootView, id);
      if (setMuYu == null) {
        break missingId;
      }

      return new ViewMuyuBinding(rootView, closeMuYu, muyuCount, muyuImage, setMuYu);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
