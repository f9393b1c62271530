/*
 * Gives typed access to the product list in the frag_products_history layout, whose root must be a
 * LinearLayout. A root reaches bind either from inflate or directly from the caller. bind requires
 * both products_list and toolbar to be present and throws otherwise, but only the list is kept as
 * a field.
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

import com.pl.getaway.getaway.fast.R;

public final class FragProductsHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView productsList;

  public FragProductsHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView productsList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.productsList = productsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragProductsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false still gives the root parent-suited layout
    // params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.frag_products_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragProductsHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in order with id updated first: if products_list is missing, toolbar is never
    // searched and the message names products_list; if only toolbar is missing, it names toolbar.
    missingId: {
      id = R.id.products_list;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragProductsHistoryBinding((LinearLayout) rootView, productsList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
