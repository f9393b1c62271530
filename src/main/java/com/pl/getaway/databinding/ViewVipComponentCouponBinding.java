/*
 * Binds the coupon layout, a LinearLayout root holding a discount TextView and a name
 * TextView_AutoFit, into final fields. inflate builds the view without attaching it, adds it to
 * parent only on request, and binds the inflated root itself. bind finds coupon_discount and then
 * coupon_name, throwing with the resource name of the first one absent.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ViewVipComponentCouponBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView couponDiscount;

  @NonNull
  public final TextView_AutoFit couponName;

  public ViewVipComponentCouponBinding(@NonNull LinearLayout rootView,
      @NonNull TextView couponDiscount, @NonNull TextView_AutoFit couponName) {
    this.rootView = rootView;
    this.couponDiscount = couponDiscount;
    this.couponName = couponName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVipComponentCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent from receiving the view here while still letting a non-null
    // parent supply layout params for the root; attachment is left to the explicit addView below.
    View root = inflater.inflate(R.layout.view_vip_component_coupon, parent, false);
    // parent is nullable, so attachToParent must be false when parent is null, otherwise addView
    // is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVipComponentCouponBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break reports exactly the first child not found.
    missingId: {
      id = R.id.coupon_discount;
      TextView couponDiscount = ViewBindings.findChildViewById(rootView, id);
      if (couponDiscount == null) {
        break missingId;
      }

      id = R.id.coupon_name;
      TextView_AutoFit couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; binding a view of another type throws ClassCastException
      // at this cast.
      return new ViewVipComponentCouponBinding((LinearLayout) rootView, couponDiscount, couponName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
