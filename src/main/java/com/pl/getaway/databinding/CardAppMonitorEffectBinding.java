/*
 * Binds the card_app_monitor_effect layout to a LinearLayout root and one SwitchTextView field.
 * Both inflate and a direct call end in bind. bind casts the root first, then requires
 * punish_black_list_guide to exist, throwing with that ID's name if it does not.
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

public final class CardAppMonitorEffectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView punishBlackListGuide;

  /**
   * rootLayout is accepted but not stored. bind passes the same LinearLayout for both rootView and
   * rootLayout, so getRoot still returns that view.
   */
  public CardAppMonitorEffectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull SwitchTextView punishBlackListGuide) {
    this.rootView = rootView;
    this.punishBlackListGuide = punishBlackListGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardAppMonitorEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView attaches only when requested, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.card_app_monitor_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardAppMonitorEffectBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even if the guide view is present.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.punish_black_list_guide;
      SwitchTextView punishBlackListGuide = ViewBindings.findChildViewById(rootView, id);
      if (punishBlackListGuide == null) {
        break missingId;
      }

      return new CardAppMonitorEffectBinding(rootLayout, rootLayout, punishBlackListGuide);
    }
    // Reached only when the lookup in the labeled block returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
