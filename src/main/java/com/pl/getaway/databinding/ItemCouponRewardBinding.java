/*
 * Inflates and binds a coupon row laid out as a RelativeLayout. inflate builds the
 * item_coupon_reward layout, adds it to a parent if asked, and hands the view to bind. bind looks
 * up thirteen child views by id in a fixed order and throws on the first one that is absent. The
 * constructor receives all thirteen plus the root, and the instance exposes the root, the expiring
 * background and text, and the go-to-use text as public final fields.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemCouponRewardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View expiringBackground;

  @NonNull
  public final TextView expiringText;

  @NonNull
  public final TextView goToUseText;

  public ItemCouponRewardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView couponCanUseBundle, @NonNull TextView couponMoney,
      @NonNull TextView_AutoFit couponName, @NonNull TextView couponType,
      @NonNull View expiringBackground, @NonNull TextView expiringText,
      @NonNull TextView giveToFriend, @NonNull TextView goToUseText, @NonNull TextView lastTime,
      @NonNull LinearLayout leftPart, @NonNull LinearLayout moneyLayout,
      @NonNull LinearLayout rightPart, @NonNull AppCompatRadioButton select) {
    this.rootView = rootView;
    this.expiringBackground = expiringBackground;
    this.expiringText = expiringText;
    this.goToUseText = goToUseText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off during inflation, so the returned view is the layout's own root; a
    // given parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_coupon_reward, parent, false);
    // Attaching needs a non-null parent; the one-argument inflate passes false here, so its null
    // parent is never touched.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponRewardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child.
    int id;
    missingId: {
      id = R.id.coupon_can_use_bundle;
      TextView couponCanUseBundle = ViewBindings.findChildViewById(rootView, id);
      if (couponCanUseBundle == null) {
        break missingId;
      }

      id = R.id.coupon_money;
      TextView couponMoney = ViewBindings.findChildViewById(rootView, id);
      if (couponMoney == null) {
        break missingId;
      }

      id = R.id.coupon_name;
      // coupon_name must be the TextView_AutoFit type or a subclass, since the lookup result is
      // assigned to that type.
      TextView_AutoFit couponName = ViewBindings.findChildViewById(rootView, id);
      if (couponName == null) {
        break missingId;
      }

      id = R.id.coupon_type;
      TextView couponType = ViewBindings.findChildViewById(rootView, id);
      if (couponType == null) {
        break missingId;
      }

      id = R.id.expiring_bg;
      // expiring_bg is looked up as a plain View, so a view of any type with that id passes this
      // check.
      View expiringBackground = ViewBindings.findChildViewById(rootView, id);
      if (expiringBackground == null) {
        break missingId;
      }

      id = R.id.expiring_tv;
      TextView expiringText = ViewBindings.findChildViewById(rootView, id);
      if (expiringText == null) {
        break missingId;
      }

      id = R.id.give_to_friend;
      TextView giveToFriend = ViewBindings.findChildViewById(rootView, id);
      if (giveToFriend == null) {
        break missingId;
      }

      id = R.id.go_to_use;
      TextView goToUseText = ViewBindings.findChildViewById(rootView, id);
      if (goToUseText == null) {
        break missingId;
      }

      id = R.id.last_time;
      TextView lastTime = ViewBindings.findChildViewById(rootView, id);
      if (lastTime == null) {
        break missingId;
      }

      id = R.id.left_part;
      LinearLayout leftPart = ViewBindings.findChildViewById(rootView, id);
      if (leftPart == null) {
        break missingId;
      }

      id = R.id.money_layout;
      LinearLayout moneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (moneyLayout == null) {
        break missingId;
      }

      id = R.id.right_part;
      LinearLayout rightPart = ViewBindings.findChildViewById(rootView, id);
      if (rightPart == null) {
        break missingId;
      }

      id = R.id.select;
      AppCompatRadioButton select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // All thirteen children are passed in lookup order, and the cast requires the layout's top
      // view to be a RelativeLayout.
      return new ItemCouponRewardBinding((RelativeLayout) rootView, couponCanUseBundle, couponMoney,
          couponName, couponType, expiringBackground, expiringText, giveToFriend, goToUseText,
          lastTime, leftPart, moneyLayout, rightPart, select);
    }
    // id still holds the last id tried, which is the one whose lookup returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
