/*
 * Binds the card that holds a single switch row serving as the entry to the punishment settings.
 * inflate builds the card from its layout and always delegates to bind, which finds the switch by
 * id and wraps it together with the root.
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

public final class CardPunishAppMonitorListPunishSettingEntranceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView appPunishSettingEntrance;

  public CardPunishAppMonitorListPunishSettingEntranceBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView appPunishSettingEntrance, @NonNull LinearLayout rootView1) {
    this.rootView = rootView;
    this.appPunishSettingEntrance = appPunishSettingEntrance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishAppMonitorListPunishSettingEntranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached. It is added to parent only when attachToParent is true, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.card_punish_app_monitor_list_punish_setting_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishAppMonitorListPunishSettingEntranceBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.app_punish_setting_entrance;
      SwitchTextView appPunishSettingEntrance = ViewBindings.findChildViewById(rootView, id);
      if (appPunishSettingEntrance == null) {
        break missingId;
      }

      // This cast runs after the switch is found, and it fails if the layout root is not a
      // LinearLayout.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new CardPunishAppMonitorListPunishSettingEntranceBinding((LinearLayout) rootView,
          appPunishSettingEntrance, rootView1);
    }
    // The only path here is the break above, so the message always names
    // app_punish_setting_entrance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
