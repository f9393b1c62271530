/*
 * Binds the free mode board, whose views inflate adds straight into a given parent that then
 * serves as the binding's root. The board has four action rows, each looked up as an icon, a text
 * and an enclosing layout. It also has close and shrink image buttons, a drag handle, and expand
 * and shrink layouts. bind resolves seventeen ids in alphabetical order and passes every found
 * view to the constructor. The constructor stores the layouts, the two image buttons and the root
 * as final fields. Because bind runs on parent, every lookup searches all of parent's descendants.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewFreeModeBoardBinding implements ViewBinding {
  /**
   * rootView is the parent given to inflate, or whatever view bind was called with, so its type is
   * only View.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final LinearLayout cancelDelaySettingLayout;

  @NonNull
  public final LinearLayout clearPasswordLayout;

  @NonNull
  public final ImageView closeNow;

  @NonNull
  public final LinearLayout closeServiceLayout;

  @NonNull
  public final LinearLayout dragFlag;

  @NonNull
  public final LinearLayout expandLayout;

  @NonNull
  public final LinearLayout shrinkLayout;

  @NonNull
  public final ImageView shrinkNow;

  @NonNull
  public final LinearLayout skipPunishLayout;

  /**
   * The parameters follow bind's alphabetical lookup order, so a new view must be inserted at its
   * matching place both in the lookups and in this list.
   */
  public ViewFreeModeBoardBinding(@NonNull View rootView,
      @NonNull ImageView cancelDelaySettingIv, @NonNull LinearLayout cancelDelaySettingLayout,
      @NonNull TextView cancelDelaySettingTv, @NonNull ImageView clearPasswordIv,
      @NonNull LinearLayout clearPasswordLayout, @NonNull TextView clearPasswordTv,
      @NonNull ImageView closeNow, @NonNull ImageView closeServiceIv,
      @NonNull LinearLayout closeServiceLayout, @NonNull TextView closeServiceTv,
      @NonNull LinearLayout dragFlag, @NonNull LinearLayout expandLayout,
      @NonNull LinearLayout shrinkLayout, @NonNull ImageView shrinkNow,
      @NonNull ImageView skipPunishIv, @NonNull LinearLayout skipPunishLayout,
      @NonNull TextView skipPunishTv) {
    this.rootView = rootView;
    this.cancelDelaySettingLayout = cancelDelaySettingLayout;
    this.clearPasswordLayout = clearPasswordLayout;
    this.closeNow = closeNow;
    this.closeServiceLayout = closeServiceLayout;
    this.dragFlag = dragFlag;
    this.expandLayout = expandLayout;
    this.shrinkLayout = shrinkLayout;
    this.shrinkNow = shrinkNow;
    this.skipPunishLayout = skipPunishLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFreeModeBoardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must be non-null because the views are attached to it and it becomes the root that
    // bind searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // inflate with a non-null root returns that root, so its result is not kept and parent is
    // bound directly.
    inflater.inflate(R.layout.view_free_mode_board, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFreeModeBoardBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its id.
    int id;
    // Each id is stored before its lookup, so a break names the absent view; for example, if the
    // three cancel_delay_setting views and clear_password_iv are found but clear_password_layout
    // is not, the exception names clear_password_layout and the remaining twelve ids are never
    // checked.
    missingId: {
      id = R.id.cancel_delay_setting_iv;
      ImageView cancelDelaySettingIv = ViewBindings.findChildViewById(rootView, id);
      if (cancelDelaySettingIv == null) {
        break missingId;
      }

      id = R.id.cancel_delay_setting_layout;
      LinearLayout cancelDelaySettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelDelaySettingLayout == null) {
        break missingId;
      }

      id = R.id.cancel_delay_setting_tv;
      TextView cancelDelaySettingTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelDelaySettingTv == null) {
        break missingId;
      }

      id = R.id.clear_password_iv;
      ImageView clearPasswordIv = ViewBindings.findChildViewById(rootView, id);
      if (clearPasswordIv == null) {
        break missingId;
      }

      id = R.id.clear_password_layout;
      LinearLayout clearPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearPasswordLayout == null) {
        break missingId;
      }

      id = R.id.clear_password_tv;
      TextView clearPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (clearPasswordTv == null) {
        break missingId;
      }

      id = R.id.close_now;
      ImageView closeNow = ViewBindings.findChildViewById(rootView, id);
      if (closeNow == null) {
        break missingId;
      }

      id = R.id.close_service_iv;
      ImageView closeServiceIv = ViewBindings.findChildViewById(rootView, id);
      if (closeServiceIv == null) {
        break missingId;
      }

      id = R.id.close_service_layout;
      LinearLayout closeServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeServiceLayout == null) {
        break missingId;
      }

      id = R.id.close_service_tv;
      TextView closeServiceTv = ViewBindings.findChildViewById(rootView, id);
      if (closeServiceTv == null) {
        break missingId;
      }

      // Each found view is cast to the declared type on assignment, so a layout that uses another
      // widget class for an id fails with ClassCastException, not the missing-view message.
      id = R.id.drag_flag;
      LinearLayout dragFlag = ViewBindings.findChildViewById(rootView, id);
      if (dragFlag == null) {
        break missingId;
      }

      id = R.id.expand_layout;
      LinearLayout expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.shrink_layout;
      LinearLayout shrinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (shrinkLayout == null) {
        break missingId;
      }

      id = R.id.shrink_now;
      ImageView shrinkNow = ViewBindings.findChildViewById(rootView, id);
      if (shrinkNow == null) {
        break missingId;
      }

      id = R.id.skip_punish_iv;
      ImageView skipPunishIv = ViewBindings.findChildViewById(rootView, id);
      if (skipPunishIv == null) {
        break missingId;
      }

      id = R.id.skip_punish_layout;
      LinearLayout skipPunishLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipPunishLayout == null) {
        break missingId;
      }

      id = R.id.skip_punish_tv;
      TextView skipPunishTv = ViewBindings.findChildViewById(rootView, id);
      if (skipPunishTv == null) {
        break missingId;
      }

      // No cast is needed because the constructor accepts any View as root.
      return new ViewFreeModeBoardBinding(rootView, cancelDelaySettingIv, cancelDelaySettingLayout,
          cancelDelaySettingTv, clearPasswordIv, clearPasswordLayout, clearPasswordTv, closeNow,
          closeServiceIv, closeServiceLayout, closeServiceTv, dragFlag, expandLayout, shrinkLayout,
          shrinkNow, skipPunishIv, skipPunishLayout, skipPunishTv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
