/*
 * Builds a typed handle onto the coupon-expiry dialog layout. inflate turns the layout resource
 * into views, and bind looks up each required child by id, failing at the first one absent. The
 * result exposes the root, the close image, a nested coupon binding and the time text.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class DialogCouponGoingToExpireBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ItemCouponRewardBinding coupon;

  @NonNull
  public final TextView_AutoFit time;

  /**
   * The title view is required by bind and passed in here, but no field keeps it; only close,
   * coupon and time are exposed.
   */
  public DialogCouponGoingToExpireBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView close, @NonNull ItemCouponRewardBinding coupon,
      @NonNull TextView_AutoFit time, @NonNull TextView_AutoFit title) {
    this.rootView = rootView;
    this.close = close;
    this.coupon = coupon;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponGoingToExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponGoingToExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToParent false, and the root is then added by hand, so passing
    // true with a null parent throws from parent.addView.
    View root = inflater.inflate(R.layout.dialog_coupon_going_to_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponGoingToExpireBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so after a break id still names the first view
    // that was not found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coupon;
      View coupon = ViewBindings.findChildViewById(rootView, id);
      if (coupon == null) {
        break missingId;
      }
      // The coupon child is wrapped in its own binding here rather than stored as a raw View.
      ItemCouponRewardBinding couponBinding = ItemCouponRewardBinding.bind(coupon);

      id = cn.leancloud.R.id.time;
      TextView_AutoFit time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type fails this cast with ClassCastException,
      // and only after all four lookups have succeeded.
      return new DialogCouponGoingToExpireBinding((RelativeLayout) rootView, close, couponBinding,
          time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
