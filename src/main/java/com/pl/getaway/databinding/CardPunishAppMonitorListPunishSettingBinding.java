/*
 * Binds the punishment settings card: three switch rows and a text view for the background option,
 * each found by id in the inflated tree. inflate creates the tree from the card layout and always
 * finishes through bind. bind checks the children one at a time and builds the binding only once
 * all four exist. A missing child ends the attempt with a NullPointerException that names its
 * resource.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardPunishAppMonitorListPunishSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView appPunishNotice;

  @NonNull
  public final SwitchTextView appPunishToast;

  @NonNull
  public final SwitchTextView appPunishViewBackground;

  @NonNull
  public final AppCompatTextView appPunishViewBackgroundTv;

  public CardPunishAppMonitorListPunishSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView appPunishNotice, @NonNull SwitchTextView appPunishToast,
      @NonNull SwitchTextView appPunishViewBackground,
      @NonNull AppCompatTextView appPunishViewBackgroundTv, @NonNull LinearLayout rootView1) {
    this.rootView = rootView;
    this.appPunishNotice = appPunishNotice;
    this.appPunishToast = appPunishToast;
    this.appPunishViewBackground = appPunishViewBackground;
    this.appPunishViewBackgroundTv = appPunishViewBackgroundTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishAppMonitorListPunishSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is a separate, optional step, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.card_punish_app_monitor_list_punish_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishAppMonitorListPunishSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss. If both app_punish_notice and
      // app_punish_toast are missing, only app_punish_notice is reported.
      id = R.id.app_punish_notice;
      SwitchTextView appPunishNotice = ViewBindings.findChildViewById(rootView, id);
      if (appPunishNotice == null) {
        break missingId;
      }

      id = R.id.app_punish_toast;
      SwitchTextView appPunishToast = ViewBindings.findChildViewById(rootView, id);
      if (appPunishToast == null) {
        break missingId;
      }

      id = R.id.app_punish_view_background;
      SwitchTextView appPunishViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (appPunishViewBackground == null) {
        break missingId;
      }

      id = R.id.app_punish_view_background_tv;
      AppCompatTextView appPunishViewBackgroundTv = ViewBindings.findChildViewById(rootView, id);
      if (appPunishViewBackgroundTv == null) {
        break missingId;
      }

      // The cast runs only after all four children are found. A root of the wrong type that is
      // also missing a child reports the missing id, not a ClassCastException.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new CardPunishAppMonitorListPunishSettingBinding((LinearLayout) rootView,
          appPunishNotice, appPunishToast, appPunishViewBackground, appPunishViewBackgroundTv,
          rootView1);
    }
    // id still holds whichever of the four lookups broke out, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
