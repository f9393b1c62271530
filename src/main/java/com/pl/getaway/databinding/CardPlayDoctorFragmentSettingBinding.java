/*
 * Binds the fragment-setting card, a LinearLayout root holding two SwitchTextView rows,
 * fragmentDuringMillis and noEffectUnlockDuringMillis, each paired by name with an
 * AppCompatTextView ending in Time. inflate builds the layout and passes its root to bind. bind
 * looks the four children up in order and returns a binding with final fields. If one is absent,
 * bind throws a NullPointerException carrying that id's resource name.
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

public final class CardPlayDoctorFragmentSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView fragmentDuringMillis;

  @NonNull
  public final AppCompatTextView fragmentDuringMillisTime;

  @NonNull
  public final SwitchTextView noEffectUnlockDuringMillis;

  @NonNull
  public final AppCompatTextView noEffectUnlockDuringMillisTime;

  public CardPlayDoctorFragmentSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nivaLinearLayout, @NonNull SwitchTextView fragmentDuringMillis,
      @NonNull AppCompatTextView fragmentDuringMillisTime,
      @NonNull SwitchTextView noEffectUnlockDuringMillis,
      @NonNull AppCompatTextView noEffectUnlockDuringMillisTime) {
    this.rootView = rootView;
    this.fragmentDuringMillis = fragmentDuringMillis;
    this.fragmentDuringMillisTime = fragmentDuringMillisTime;
    this.noEffectUnlockDuringMillis = noEffectUnlockDuringMillis;
    this.noEffectUnlockDuringMillisTime = noEffectUnlockDuringMillisTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPlayDoctorFragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself rather than parent; the root is attached
    // by hand only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.card_play_doctor_fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPlayDoctorFragmentSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This cast precedes every lookup, so a root of a type other than LinearLayout raises
      // ClassCastException before a missing child could be reported.
      LinearLayout nivaLinearLayout = (LinearLayout) rootView;

      // id is set before each lookup so that a break leaves it holding the failing id. For
      // example, with no_effect_unlock_during_millis absent, the first two children resolve, the
      // third breaks, and the message names no_effect_unlock_during_millis.
      id = R.id.fragment_during_millis;
      SwitchTextView fragmentDuringMillis = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDuringMillis == null) {
        break missingId;
      }

      id = R.id.fragment_during_millis_time;
      // The variable's type drives the inferred cast inside findChildViewById, so a matching id on
      // a view that is not an AppCompatTextView ends in ClassCastException.
      AppCompatTextView fragmentDuringMillisTime = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDuringMillisTime == null) {
        break missingId;
      }

      id = R.id.no_effect_unlock_during_millis;
      SwitchTextView noEffectUnlockDuringMillis = ViewBindings.findChildViewById(rootView, id);
      if (noEffectUnlockDuringMillis == null) {
        break missingId;
      }

      id = R.id.no_effect_unlock_during_millis_time;
      AppCompatTextView noEffectUnlockDuringMillisTime = ViewBindings.findChildViewById(rootView, id);
      if (noEffectUnlockDuringMillisTime == null) {
        break missingId;
      }

      return new CardPlayDoctorFragmentSettingBinding((LinearLayout) rootView, nivaLinearLayout,
          fragmentDuringMillis, fragmentDuringMillisTime, noEffectUnlockDuringMillis,
          noEffectUnlockDuringMillisTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is ever reported, the first absent one in lookup order. Later missing children
    // are not checked once the block has been left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
