/*
 * Binds the card that sets the daily reset time: a switch row and the text view beside it. inflate
 * creates the layout tree and hands it to bind. bind casts the root first, then looks up both
 * children in order and throws with the name of the first one missing.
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

public final class CardPunishAppMonitorResetTimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView punishAllDayStartRl;

  @NonNull
  public final AppCompatTextView punishAllDayStartTv;

  public CardPunishAppMonitorResetTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootView1, @NonNull SwitchTextView punishAllDayStartRl,
      @NonNull AppCompatTextView punishAllDayStartTv) {
    this.rootView = rootView;
    this.punishAllDayStartRl = punishAllDayStartRl;
    this.punishAllDayStartTv = punishAllDayStartTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishAppMonitorResetTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is optional and happens after inflation; a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.card_punish_app_monitor_reset_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishAppMonitorResetTimeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a LinearLayout fails with
      // ClassCastException before either id is checked.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.punish_all_day_start_rl;
      SwitchTextView punishAllDayStartRl = ViewBindings.findChildViewById(rootView, id);
      if (punishAllDayStartRl == null) {
        break missingId;
      }

      // This lookup runs only if punish_all_day_start_rl was found, so two missing views report
      // only the switch row.
      id = R.id.punish_all_day_start_tv;
      AppCompatTextView punishAllDayStartTv = ViewBindings.findChildViewById(rootView, id);
      if (punishAllDayStartTv == null) {
        break missingId;
      }

      return new CardPunishAppMonitorResetTimeBinding((LinearLayout) rootView, rootView1,
          punishAllDayStartRl, punishAllDayStartTv);
    }
    // id is the value last assigned before the break, so it always names the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
