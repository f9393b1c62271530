/*
 * Binds a dialog layout with a RelativeLayout root. bind checks that eleven child views exist: the
 * close image, several auto-fit text views, a goto_buy TextView and four LinearLayout sections.
 * The close image and three of the sections are kept as public fields. Both inflate overloads
 * create the view tree and defer to bind. bind either returns a complete binding or throws a
 * NullPointerException that names the first missing id, so a caller never receives a partly filled
 * binding.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class DialogSignUpHintBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final LinearLayout freeMemberLayout;

  @NonNull
  public final LinearLayout gotoGetLayout;

  /**
   * The parameters follow the same order as the lookups in bind, so adding a view to the layout
   * means adding an argument here and in the call at the end of bind.
   */
  public DialogSignUpHintBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull LinearLayout couponLayout, @NonNull TextView_AutoFit coupons,
      @NonNull TextView_AutoFit freeMember, @NonNull LinearLayout freeMemberLayout,
      @NonNull TextView gotoBuy, @NonNull LinearLayout gotoGetLayout,
      @NonNull TextView_AutoFit points, @NonNull LinearLayout pointsLayout,
      @NonNull TextView_AutoFit subtitle, @NonNull TextView_AutoFit title) {
    this.rootView = rootView;
    this.close = close;
    this.couponLayout = couponLayout;
    this.freeMemberLayout = freeMemberLayout;
    this.gotoGetLayout = gotoGetLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignUpHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignUpHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent only lends layout params during inflation; when attachToRoot is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_sign_up_hint, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignUpHintBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // id is updated before every lookup, so a break leaves it holding the id that failed. The
    // order of the lookups therefore decides which id the error names when several are missing.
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

      id = R.id.coupons;
      // The generic lookup casts on assignment, so if the view under this id is not a
      // TextView_AutoFit, a ClassCastException is thrown instead of a break.
      TextView_AutoFit coupons = ViewBindings.findChildViewById(rootView, id);
      if (coupons == null) {
        break missingId;
      }

      id = R.id.free_member;
      TextView_AutoFit freeMember = ViewBindings.findChildViewById(rootView, id);
      if (freeMember == null) {
        break missingId;
      }

      id = R.id.free_member_layout;
      LinearLayout freeMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeMemberLayout == null) {
        break missingId;
      }

      id = R.id.goto_buy;
      TextView gotoBuy = ViewBindings.findChildViewById(rootView, id);
      if (gotoBuy == null) {
        break missingId;
      }

      id = R.id.goto_get_layout;
      LinearLayout gotoGetLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotoGetLayout == null) {
        break missingId;
      }

      id = R.id.points;
      TextView_AutoFit points = ViewBindings.findChildViewById(rootView, id);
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

      // title uses a library's R class for its id, but the lookup still searches only within this
      // layout's tree.
      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a layout with another root type would throw
      // ClassCastException.
      return new DialogSignUpHintBinding((RelativeLayout) rootView, close, couponLayout, coupons,
          freeMember, freeMemberLayout, gotoBuy, gotoGetLayout, points, pointsLayout, subtitle,
          title);
    }
    // Example: if every view up to goto_buy is found but goto_get_layout is missing, id is
    // R.id.goto_get_layout and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
