/*
 * Turns the card_vpn_job_setting layout into a typed reference to its single required switch,
 * vpn_setting_in_jobs. inflate builds the LinearLayout tree and passes it to bind, which returns
 * the binding or throws with that id's name if the switch is absent.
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

public final class CardVpnJobSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView settingInJobs;

  public CardVpnJobSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView settingInJobs) {
    this.rootView = rootView;
    this.settingInJobs = settingInJobs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardVpnJobSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the parent only provides layout params; the explicit addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_vpn_job_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardVpnJobSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // With only one lookup, the code after this block is reached only when vpn_setting_in_jobs is
    // missing, so id always names that view there.
    missingId: {
      id = R.id.vpn_setting_in_jobs;
      SwitchTextView settingInJobs = ViewBindings.findChildViewById(rootView, id);
      if (settingInJobs == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException even though the
      // switch was found.
      return new CardVpnJobSettingBinding((LinearLayout) rootView, settingInJobs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
