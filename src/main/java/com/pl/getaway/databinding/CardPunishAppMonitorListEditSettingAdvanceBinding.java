/*
 * Wraps the inflated advanced monitor-list settings card and keeps typed references to its two
 * switch rows, so callers skip repeated id lookups. inflate builds the view tree and passes it to
 * bind. bind resolves each required child and either returns a filled instance or throws, naming
 * the first child it could not find. The fields are final, so an instance never changes after it
 * is built.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardPunishAppMonitorListEditSettingAdvanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView appToSetMonitorList;

  @NonNull
  public final SwitchTextView punishBlackListRl;

  public CardPunishAppMonitorListEditSettingAdvanceBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView appToSetMonitorList, @NonNull LinearLayout rootView1,
      @NonNull SwitchTextView punishBlackListRl) {
    this.rootView = rootView;
    this.appToSetMonitorList = appToSetMonitorList;
    this.punishBlackListRl = punishBlackListRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishAppMonitorListEditSettingAdvanceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params; attaching happens
    // below. When attachToParent is true, parent must not be null, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.card_punish_app_monitor_list_edit_setting_advance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishAppMonitorListEditSettingAdvanceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.app_to_set_monitor_list;
      SwitchTextView appToSetMonitorList = ViewBindings.findChildViewById(rootView, id);
      if (appToSetMonitorList == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout. Otherwise this cast throws
      // ClassCastException, and only after the first lookup has already succeeded.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.punish_black_lilst_rl;
      SwitchTextView punishBlackListRl = ViewBindings.findChildViewById(rootView, id);
      if (punishBlackListRl == null) {
        break missingId;
      }

      return new CardPunishAppMonitorListEditSettingAdvanceBinding((LinearLayout) rootView,
          appToSetMonitorList, rootView1, punishBlackListRl);
    }
    // Reached only through a break, so id holds the lookup that failed. If punish_black_lilst_rl
    // is absent, the message ends with that entry's full resource name, returned in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
