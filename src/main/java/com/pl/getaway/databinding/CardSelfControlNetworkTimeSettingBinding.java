/*
 * Gives typed access to the views of the network-time settings card so callers skip repeated id
 * lookups. inflate builds the card_self_control_network_time_setting layout and passes its root to
 * bind. bind checks six required descendants in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The finished object keeps the root and three of
 * the found views as final public fields.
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

public final class CardSelfControlNetworkTimeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView currentTime;

  @NonNull
  public final SwitchTextView syncServerTime;

  public CardSelfControlNetworkTimeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout networktimeSettingRoot, @NonNull AppCompatTextView currentTime,
      @NonNull SwitchTextView serverTimeRl, @NonNull SwitchTextView summerTimeRl,
      @NonNull SwitchTextView syncServerTime, @NonNull AppCompatTextView timeZone,
      @NonNull SwitchTextView timeZoneRl) {
    this.rootView = rootView;
    this.currentTime = currentTime;
    this.syncServerTime = syncServerTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlNetworkTimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToParent false, so the inflater can build the
    // root's layout params from the parent without adding the root to it. The attach happens just
    // below, and only on request, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_self_control_network_time_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlNetworkTimeSettingBinding bind(@NonNull View rootView) {
    // If the root is not a LinearLayout, this cast throws ClassCastException before any lookup
    // runs.
    LinearLayout networktimeSettingRoot = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.current_time;
      AppCompatTextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.server_time_rl;
      SwitchTextView serverTimeRl = ViewBindings.findChildViewById(rootView, id);
      if (serverTimeRl == null) {
        break missingId;
      }

      id = R.id.summer_time_rl;
      SwitchTextView summerTimeRl = ViewBindings.findChildViewById(rootView, id);
      if (summerTimeRl == null) {
        break missingId;
      }

      id = R.id.sync_server_time_rl;
      SwitchTextView syncServerTime = ViewBindings.findChildViewById(rootView, id);
      if (syncServerTime == null) {
        break missingId;
      }

      id = R.id.time_zone;
      AppCompatTextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.time_zone_rl;
      SwitchTextView timeZoneRl = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneRl == null) {
        break missingId;
      }

      return new CardSelfControlNetworkTimeSettingBinding((LinearLayout) rootView,
          networktimeSettingRoot, currentTime, serverTimeRl, summerTimeRl, syncServerTime, timeZone,
          timeZoneRl);
    }
    // Control reaches this line only through a break, so id holds the first lookup that returned
    // null. For example, if current_time is found but server_time_rl is not, the message names
    // server_time_rl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
