/*
 * Binds the activity_user_info layout's views to typed, non-null fields. inflate creates the
 * layout without attaching it, optionally adds it to a parent, and hands the root to bind. bind
 * finds ten views by id under the root in a fixed order. It either builds the binding or, at the
 * first missing id, throws a NullPointerException naming that resource. The root must be a
 * LinearLayout, since bind casts it and getRoot returns it as that type.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.fragment.me.DealCard;
import com.pl.getaway.component.fragment.me.MyCreatedCouponsCard;
import com.pl.getaway.component.fragment.me.PointsMarketCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.NewUISwitchTextView;
import com.pl.getaway.view.SwitchTextView;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DealCard dealCard;

  @NonNull
  public final Button logOut;

  @NonNull
  public final CardView memberCardLayout;

  @NonNull
  public final MyCreatedCouponsCard myCreatedCouponsCard;

  @NonNull
  public final PointsMarketCard pointsMarketCard;

  @NonNull
  public final SwitchTextView syncData;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView userInfoAvatar;

  @NonNull
  public final LinearLayout userInfoDetail;

  @NonNull
  public final NewUISwitchTextView userInfoNickName;

  /**
   * Stores each argument in the field of the same name. Every argument is expected to be non-null,
   * as bind calls this only after all lookups succeed.
   */
  public ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull DealCard dealCard,
      @NonNull Button logOut, @NonNull CardView memberCardLayout,
      @NonNull MyCreatedCouponsCard myCreatedCouponsCard,
      @NonNull PointsMarketCard pointsMarketCard, @NonNull SwitchTextView syncData,
      @NonNull Toolbar toolbar, @NonNull ImageView userInfoAvatar,
      @NonNull LinearLayout userInfoDetail, @NonNull NewUISwitchTextView userInfoNickName) {
    this.rootView = rootView;
    this.dealCard = dealCard;
    this.logOut = logOut;
    this.memberCardLayout = memberCardLayout;
    this.myCreatedCouponsCard = myCreatedCouponsCard;
    this.pointsMarketCard = pointsMarketCard;
    this.syncData = syncData;
    this.toolbar = toolbar;
    this.userInfoAvatar = userInfoAvatar;
    this.userInfoDetail = userInfoDetail;
    this.userInfoNickName = userInfoNickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root. The parent, if given, only
    // supplies layout params at this point.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the throw after the block can name the view that was not
    // found.
    int id;
    // A break leaves this block and skips the return, landing on the throw below.
    missingId: {
      id = R.id.deal_card;
      DealCard dealCard = ViewBindings.findChildViewById(rootView, id);
      if (dealCard == null) {
        break missingId;
      }

      id = R.id.log_out;
      Button logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.member_card_layout;
      CardView memberCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberCardLayout == null) {
        break missingId;
      }

      id = R.id.my_created_coupons_card;
      MyCreatedCouponsCard myCreatedCouponsCard = ViewBindings.findChildViewById(rootView, id);
      if (myCreatedCouponsCard == null) {
        break missingId;
      }

      id = R.id.points_market_card;
      PointsMarketCard pointsMarketCard = ViewBindings.findChildViewById(rootView, id);
      if (pointsMarketCard == null) {
        break missingId;
      }

      id = R.id.sync_data;
      SwitchTextView syncData = ViewBindings.findChildViewById(rootView, id);
      if (syncData == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_info_avatar;
      ImageView userInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAvatar == null) {
        break missingId;
      }

      id = R.id.user_info_detail;
      LinearLayout userInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (userInfoDetail == null) {
        break missingId;
      }

      // The id entry keeps its capital N, so a missing view here is reported with a name ending in
      // id/user_info_nickName.
      id = R.id.user_info_nickName;
      NewUISwitchTextView userInfoNickName = ViewBindings.findChildViewById(rootView, id);
      if (userInfoNickName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException rather than
      // producing the missing-view message.
      return new ActivityUserInfoBinding((LinearLayout) rootView, dealCard, logOut, memberCardLayout,
          myCreatedCouponsCard, pointsMarketCard, syncData, toolbar, userInfoAvatar, userInfoDetail,
          userInfoNickName);
    }
    // Only the first missing id in lookup order is named. With both log_out and toolbar absent, id
    // is R.id.log_out when the break happens.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
