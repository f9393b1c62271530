/*
 * Binds the result settings card, whose one switch row is exposed for callers. inflate creates the
 * layout tree and passes it to bind. bind casts the root, finds the switch by id, and throws a
 * NullPointerException naming show_result_when_finish_monitor when the switch is missing.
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

public final class CardPunishResultSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView showResultWhenFinishMonitor;

  public CardPunishResultSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootView1, @NonNull SwitchTextView showResultWhenFinishMonitor) {
    this.rootView = rootView;
    this.showResultWhenFinishMonitor = showResultWhenFinishMonitor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishResultSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred and optional. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.card_punish_result_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishResultSettingBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException, before the switch
      // lookup.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.show_result_when_finish_monitor;
      SwitchTextView showResultWhenFinishMonitor = ViewBindings.findChildViewById(rootView, id);
      if (showResultWhenFinishMonitor == null) {
        break missingId;
      }

      return new CardPunishResultSettingBinding((LinearLayout) rootView, rootView1,
          showResultWhenFinishMonitor);
    }
    // With a single lookup, the message always ends with the resource name of
    // show_result_when_finish_monitor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
