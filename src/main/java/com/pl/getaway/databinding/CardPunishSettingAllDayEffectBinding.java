/*
 * Binds the all-day effect card, whose root is a LinearLayout holding one required SwitchTextView.
 * inflate builds the layout without attaching it and then hands the root to bind. bind looks up
 * the switch and returns the binding, or throws a NullPointerException that names the missing id.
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

public final class CardPunishSettingAllDayEffectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView allDayGuide;

  public CardPunishSettingAllDayEffectBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView allDayGuide, @NonNull LinearLayout linearLayout3) {
    this.rootView = rootView;
    this.allDayGuide = allDayGuide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishSettingAllDayEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout root rather than the
    // parent, and bind needs that root. Attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.card_punish_setting_all_day_effect, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishSettingAllDayEffectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.all_day_guide;
      SwitchTextView allDayGuide = ViewBindings.findChildViewById(rootView, id);
      if (allDayGuide == null) {
        break missingId;
      }

      // The root itself is cast, so a layout whose root is not a LinearLayout fails here with a
      // ClassCastException.
      LinearLayout linearLayout3 = (LinearLayout) rootView;

      return new CardPunishSettingAllDayEffectBinding((LinearLayout) rootView, allDayGuide,
          linearLayout3);
    }
    // getResourceName returns the full name in the form package:id/entry, which makes the message
    // name the exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
