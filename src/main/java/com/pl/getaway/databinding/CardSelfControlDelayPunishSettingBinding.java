/*
 * Binds the self-control delay-punish card, whose LinearLayout root must hold four SwitchTextView
 * rows. inflate creates the layout without attaching it, adds it to parent on request, and passes
 * the root to bind. bind checks the four ids in a fixed order and returns the binding only if each
 * view exists. Otherwise it throws a NullPointerException naming the first missing id.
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

public final class CardSelfControlDelayPunishSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView waitOneMinDelayPunishRl;

  @NonNull
  public final SwitchTextView waitOneMinManuallyRestRl;

  @NonNull
  public final SwitchTextView waitOneMinPauseAppMonitorRl;

  @NonNull
  public final SwitchTextView waitOneMinSkipPunishRl;

  public CardSelfControlDelayPunishSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout2, @NonNull SwitchTextView waitOneMinDelayPunishRl,
      @NonNull SwitchTextView waitOneMinManuallyRestRl,
      @NonNull SwitchTextView waitOneMinPauseAppMonitorRl,
      @NonNull SwitchTextView waitOneMinSkipPunishRl) {
    this.rootView = rootView;
    this.waitOneMinDelayPunishRl = waitOneMinDelayPunishRl;
    this.waitOneMinManuallyRestRl = waitOneMinManuallyRestRl;
    this.waitOneMinPauseAppMonitorRl = waitOneMinPauseAppMonitorRl;
    this.waitOneMinSkipPunishRl = waitOneMinSkipPunishRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlDelayPunishSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand means the inflated view is always the layout root, which
    // bind needs. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_self_control_delay_punish_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlDelayPunishSettingBinding bind(@NonNull View rootView) {
    // The root cast happens first, so a non-LinearLayout root fails with ClassCastException before
    // any child is looked up.
    LinearLayout linearLayout2 = (LinearLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so the break carries the failing id out of the
    // block. For example, if the first two switches exist but wait_one_min_pause_app_monitor_rl
    // does not, id holds that id and wait_one_min_skip_punish_rl is never checked.
    missingId: {
      id = R.id.wait_one_min_delay_punish_rl;
      SwitchTextView waitOneMinDelayPunishRl = ViewBindings.findChildViewById(rootView, id);
      if (waitOneMinDelayPunishRl == null) {
        break missingId;
      }

      id = R.id.wait_one_min_manually_rest_rl;
      SwitchTextView waitOneMinManuallyRestRl = ViewBindings.findChildViewById(rootView, id);
      if (waitOneMinManuallyRestRl == null) {
        break missingId;
      }

      id = R.id.wait_one_min_pause_app_monitor_rl;
      SwitchTextView waitOneMinPauseAppMonitorRl = ViewBindings.findChildViewById(rootView, id);
      if (waitOneMinPauseAppMonitorRl == null) {
        break missingId;
      }

      // This is the last required view. Only after it is found does the block construct and return
      // the binding.
      id = R.id.wait_one_min_skip_punish_rl;
      SwitchTextView waitOneMinSkipPunishRl = ViewBindings.findChildViewById(rootView, id);
      if (waitOneMinSkipPunishRl == null) {
        break missingId;
      }

      return new CardSelfControlDelayPunishSettingBinding((LinearLayout) rootView, linearLayout2,
          waitOneMinDelayPunishRl, waitOneMinManuallyRestRl, waitOneMinPauseAppMonitorRl,
          waitOneMinSkipPunishRl);
    }
    // Only the first missing id is reported, even when several of the four views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
