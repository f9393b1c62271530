/*
 * Gives typed access to the avatar image, product list and radar view of the frag_products layout,
 * whose root must be a LinearLayout. inflate builds the view tree and then calls bind. bind can
 * also be called alone on a root that is already inflated. It finds every required child by id and
 * creates the instance only when all of them exist, otherwise it throws.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

import rorbin.q.radarview.RadarView;

public final class FragProductsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final RadarView radarView;

  public FragProductsBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull RecyclerView productsList, @NonNull RadarView radarView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.productsList = productsList;
    this.radarView = radarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, while false leaves
    // attaching to the flag below; attachToParent true therefore needs a non-null parent, or
    // addView fails.
    View root = inflater.inflate(R.layout.frag_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragProductsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so breaking out leaves id naming the first view not found; for
    // example, with avatar present but products_list absent, the exception names products_list and
    // the remaining ids are never searched.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.products_list;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.radarView;
      RadarView radarView = ViewBindings.findChildViewById(rootView, id);
      if (radarView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a LinearLayout fails here
      // with a ClassCastException instead of reaching the missing-id path.
      return new FragProductsBinding((LinearLayout) rootView, avatar, productsList, radarView,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
