/*
 * Binds a dialog layout with a LinearLayout root to typed references for its RecyclerView and a
 * TextView. Either inflate overload builds the view tree and passes it to bind. bind looks up both
 * children by id and then builds the binding, or throws an exception naming the first id it could
 * not find.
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

public final class DialogSelectCouponToCreateBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView couponList;

  @NonNull
  public final TextView divider;

  public DialogSelectCouponToCreateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView couponList, @NonNull TextView divider) {
    this.rootView = rootView;
    this.couponList = couponList;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectCouponToCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCouponToCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent only supplies layout params here and attaching happens below, so attachToRoot must be
    // false whenever parent is null.
    View root = inflater.inflate(R.layout.dialog_select_coupon_to_create, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCouponToCreateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.coupon_list;
      RecyclerView couponList = ViewBindings.findChildViewById(rootView, id);
      if (couponList == null) {
        break missingId;
      }

      // This id comes from another package's R class rather than the app's, but it must still
      // exist inside this layout.
      id = com.huawei.updatesdk.R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogSelectCouponToCreateBinding((LinearLayout) rootView, couponList, divider);
    }
    // This is reached only by a break, so id holds the failed lookup: if couponList is found but
    // divider is absent, the message names the divider id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
