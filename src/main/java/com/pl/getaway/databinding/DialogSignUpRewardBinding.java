/*
 * Binds a dialog layout with a RelativeLayout root to its close image, a coupon section, a
 * ScrollView that holds coupons, and the text views for points, subtitle and title. The inflate
 * overloads build the view tree and pass it to bind. bind requires seven child ids in order and
 * then constructs the binding, or throws an exception naming the first absent id. The close image,
 * the coupon layout and the scroll container are the views exposed as fields.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class DialogSignUpRewardBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final ScrollView couponsContainer;

  public DialogSignUpRewardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout couponLayout, @NonNull ScrollView couponsContainer,
      @NonNull TextView points, @NonNull LinearLayout pointsLayout,
      @NonNull TextView_AutoFit subtitle, @NonNull TextView_AutoFit title) {
    this.rootView = rootView;
    this.close = close;
    this.couponLayout = couponLayout;
    this.couponsContainer = couponsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignUpRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignUpRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating against parent gives the root proper layout params without attaching it;
    // attachToRoot true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.dialog_sign_up_reward, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignUpRewardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Leaving this block by break skips the constructor and falls through to the throw below, with
    // id still set to the view that was not found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      LinearLayout couponLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.coupons_container;
      ScrollView couponsContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponsContainer == null) {
        break missingId;
      }

      id = R.id.points;
      // Here points is looked up as a plain TextView, so any TextView subclass under this id is
      // accepted; other view classes fail the cast on assignment.
      TextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.points_layout;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView_AutoFit subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // This id is taken from a library's R class instead of the app's, but the view must still be
      // inside this layout.
      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so this layout's root must be of that type.
      return new DialogSignUpRewardBinding((RelativeLayout) rootView, close, couponLayout,
          couponsContainer, points, pointsLayout, subtitle, title);
    }
    // Example: with close, coupon_layout and coupons_container found but points missing, id is
    // R.id.points and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
