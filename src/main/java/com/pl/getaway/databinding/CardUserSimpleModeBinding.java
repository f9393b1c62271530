/*
 * Turns the card_user_simple_mode layout into one object with a typed reference to each of its
 * points, sign-in, radar and user-info views. inflate builds the view tree from the layout
 * resource, adds it to a parent if asked, and hands the root to bind. bind looks up each required
 * child by id in a fixed order. It then either builds the binding or throws an exception that
 * names the first id it could not find. The fields are final and set only in the constructor, so a
 * binding keeps the same views for its whole life, and getRoot returns the RelativeLayout that
 * bind was given.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

import rorbin.q.radarview.RadarView;

/**
 * Holds the views that bind found, with the root cast to RelativeLayout, so callers read the
 * public fields instead of calling findViewById again.
 */
public final class CardUserSimpleModeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView_AutoFit lockedPoints;

  @NonNull
  public final LinearLayout lockedPointsLayout;

  @NonNull
  public final TextView_AutoFit myPoints;

  @NonNull
  public final LinearLayout myPointsLayout;

  @NonNull
  public final ImageView radarCover;

  @NonNull
  public final FrameLayout radarLayout;

  @NonNull
  public final RadarView radarView;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final TextView_AutoFit signInText;

  @NonNull
  public final TextView_AutoFit tasCenterText;

  @NonNull
  public final TextView_AutoFit userEmail;

  @NonNull
  public final ImageView userInfoAvatar;

  @NonNull
  public final LinearLayout userInfoLayout;

  @NonNull
  public final TextView_AutoFit userName;

  /**
   * Stores the given views as they are, with no lookup or null check of its own, so a caller other
   * than bind must pass views that belong to this layout.
   */
  public CardUserSimpleModeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView_AutoFit lockedPoints, @NonNull LinearLayout lockedPointsLayout,
      @NonNull TextView_AutoFit myPoints, @NonNull LinearLayout myPointsLayout,
      @NonNull LinearLayout pointsLayout, @NonNull ImageView radarCover,
      @NonNull FrameLayout radarLayout, @NonNull RadarView radarView,
      @NonNull LinearLayout signInLayout, @NonNull TextView_AutoFit signInText,
      @NonNull TextView_AutoFit tasCenterText, @NonNull TextView_AutoFit userEmail,
      @NonNull ImageView userInfoAvatar, @NonNull ImageView userInfoDetail,
      @NonNull LinearLayout userInfoLayout, @NonNull TextView_AutoFit userName) {
    this.rootView = rootView;
    this.lockedPoints = lockedPoints;
    this.lockedPointsLayout = lockedPointsLayout;
    this.myPoints = myPoints;
    this.myPointsLayout = myPointsLayout;
    this.radarCover = radarCover;
    this.radarLayout = radarLayout;
    this.radarView = radarView;
    this.signInLayout = signInLayout;
    this.signInText = signInText;
    this.tasCenterText = tasCenterText;
    this.userEmail = userEmail;
    this.userInfoAvatar = userInfoAvatar;
    this.userInfoLayout = userInfoLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardUserSimpleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params, but
    // leaves attaching to the explicit addView below; so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.card_user_simple_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout that lacks a required child still throws, even
    // though its root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static CardUserSimpleModeBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // If every lookup succeeds, the code returns from inside this labelled block. Reaching the
    // lines after it means some lookup gave null, and id still holds that child's id. Lookups run
    // in the order written, so only the first missing id is reported: if both radar_cover and
    // user_name are absent, the message names radar_cover.
    missingId: {
      id = R.id.locked_points;
      // findChildViewById searches the descendants of rootView for the id, and its generic result
      // is cast to the declared type on assignment. A view of another class under that id would
      // therefore throw ClassCastException rather than fail the null check.
      TextView_AutoFit lockedPoints = ViewBindings.findChildViewById(rootView, id);
      if (lockedPoints == null) {
        break missingId;
      }

      id = R.id.locked_points_layout;
      LinearLayout lockedPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockedPointsLayout == null) {
        break missingId;
      }

      id = R.id.my_points;
      TextView_AutoFit myPoints = ViewBindings.findChildViewById(rootView, id);
      if (myPoints == null) {
        break missingId;
      }

      id = R.id.my_points_layout;
      LinearLayout myPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (myPointsLayout == null) {
        break missingId;
      }

      id = R.id.points_layout;
      LinearLayout pointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pointsLayout == null) {
        break missingId;
      }

      id = R.id.radar_cover;
      ImageView radarCover = ViewBindings.findChildViewById(rootView, id);
      if (radarCover == null) {
        break missingId;
      }

      id = R.id.radar_layout;
      FrameLayout radarLayout = ViewBindings.findChildViewById(rootView, id);
      if (radarLayout == null) {
        break missingId;
      }

      id = R.id.radarView;
      RadarView radarView = ViewBindings.findChildViewById(rootView, id);
      if (radarView == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_text;
      TextView_AutoFit signInText = ViewBindings.findChildViewById(rootView, id);
      if (signInText == null) {
        break missingId;
      }

      id = R.id.tas_center_text;
      TextView_AutoFit tasCenterText = ViewBindings.findChildViewById(rootView, id);
      if (tasCenterText == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView_AutoFit userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_info_avatar;
      ImageView userInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAvatar == null) {
        break missingId;
      }

      id = R.id.user_info_detail;
      ImageView userInfoDetail = ViewBindings.findChildViewById(rootView, id);
      if (userInfoDetail == null) {
        break missingId;
      }

      id = R.id.user_info_ll;
      LinearLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView_AutoFit userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root: a root of another type that has all the children
      // would throw ClassCastException here instead of the missing-view error.
      return new CardUserSimpleModeBinding((RelativeLayout) rootView, lockedPoints,
          lockedPointsLayout, myPoints, myPointsLayout, pointsLayout, radarCover, radarLayout,
          radarView, signInLayout, signInText, tasCenterText, userEmail, userInfoAvatar,
          userInfoDetail, userInfoLayout, userName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message;
    // throwing here means a caller never receives a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
