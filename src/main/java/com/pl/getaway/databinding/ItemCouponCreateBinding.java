/*
 * Binds a coupon-creation card whose root is a CardView. bind checks four children in order: three
 * TextViews for activity, member and total, then a create_new_coupon LinearLayout. It passes them
 * to the constructor, which keeps the three texts and the root in public final fields.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemCouponCreateBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView activityText;

  @NonNull
  public final TextView memberText;

  @NonNull
  public final TextView totalText;

  public ItemCouponCreateBinding(@NonNull CardView rootView, @NonNull TextView activityText,
      @NonNull TextView memberText, @NonNull TextView totalText,
      @NonNull LinearLayout createNewCoupon) {
    this.rootView = rootView;
    this.activityText = activityText;
    this.memberText = memberText;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponCreateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child.
    int id;
    // The lookups run in this fixed order, so when several children are missing the exception
    // names the earliest one, for example coupons_activity before coupons_total.
    missingId: {
      id = R.id.coupons_activity;
      TextView activityText = ViewBindings.findChildViewById(rootView, id);
      if (activityText == null) {
        break missingId;
      }

      id = R.id.coupons_member;
      TextView memberText = ViewBindings.findChildViewById(rootView, id);
      if (memberText == null) {
        break missingId;
      }

      id = R.id.coupons_total;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.create_new_coupon;
      LinearLayout createNewCoupon = ViewBindings.findChildViewById(rootView, id);
      if (createNewCoupon == null) {
        break missingId;
      }

      // Because of the cast, bind accepts only a CardView root; any other root type throws
      // ClassCastException before the constructor runs.
      return new ItemCouponCreateBinding((CardView) rootView, activityText, memberText, totalText,
          createNewCoupon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
