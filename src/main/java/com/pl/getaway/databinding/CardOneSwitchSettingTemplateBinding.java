/*
 * Binds the card_one_switch_setting_template layout, a LinearLayout holding one SwitchTextView
 * with id one_switch. inflate builds the tree and calls bind, which looks up that switch and
 * throws with its resource name if it is absent.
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

public final class CardOneSwitchSettingTemplateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView oneSwitch;

  public CardOneSwitchSettingTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView oneSwitch) {
    this.rootView = rootView;
    this.oneSwitch = oneSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOneSwitchSettingTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_one_switch_setting_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOneSwitchSettingTemplateBinding bind(@NonNull View rootView) {
    // The cast to LinearLayout happens only when the binding is constructed. So a missing
    // one_switch is reported before a wrong root type would cause a ClassCastException.
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.one_switch;
      SwitchTextView oneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (oneSwitch == null) {
        break missingId;
      }

      return new CardOneSwitchSettingTemplateBinding((LinearLayout) rootView, oneSwitch);
    }
    // Runs only after the lookup breaks out, so the message always carries the full resource name
    // of one_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
