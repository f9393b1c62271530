/*
 * Binds the activity_share_steps layout: three CardView entries, a DividerCard for step 3 and the
 * toolbar, under a LinearLayout root. inflate inflates unattached, optionally adds the view to the
 * parent, and hands it to bind. bind finds all five children in a fixed order, stores each one,
 * and throws a NullPointerException naming the first id that is absent.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;

public final class ActivityShareStepsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView gotoHelpSetPermission;

  @NonNull
  public final CardView gotoSelectShare;

  @NonNull
  public final CardView gotoShareSettings;

  @NonNull
  public final DividerCard step3;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Keeps the given references unchecked; only bind verifies that each view exists.
   */
  public ActivityShareStepsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView gotoHelpSetPermission, @NonNull CardView gotoSelectShare,
      @NonNull CardView gotoShareSettings, @NonNull DividerCard step3,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.gotoHelpSetPermission = gotoHelpSetPermission;
    this.gotoSelectShare = gotoSelectShare;
    this.gotoShareSettings = gotoShareSettings;
    this.step3 = step3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareStepsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes yield no layout params and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the layout root, not the parent. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_share_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareStepsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      // goto_help_set_permission is checked first, so it is the id reported when several views are
      // missing.
      id = R.id.goto_help_set_permission;
      CardView gotoHelpSetPermission = ViewBindings.findChildViewById(rootView, id);
      if (gotoHelpSetPermission == null) {
        break missingId;
      }

      id = R.id.goto_select_share;
      CardView gotoSelectShare = ViewBindings.findChildViewById(rootView, id);
      if (gotoSelectShare == null) {
        break missingId;
      }

      id = R.id.goto_share_settings;
      CardView gotoShareSettings = ViewBindings.findChildViewById(rootView, id);
      if (gotoShareSettings == null) {
        break missingId;
      }

      id = R.id.step_3;
      // The generic lookup casts to DividerCard at this assignment; a view of another class with
      // id step_3 throws ClassCastException instead of being reported missing.
      DividerCard step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityShareStepsBinding((LinearLayout) rootView, gotoHelpSetPermission,
          gotoSelectShare, gotoShareSettings, step3, toolbar);
    }
    // Reached only through a break; getResourceName turns the failed id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
