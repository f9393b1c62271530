/*
 * Holds typed references to the six children of the card_mu_yu_voice_setting layout: three
 * AppCompatTextView and three SwitchTextView rows under a LinearLayout root. inflate creates the
 * view tree and hands it to bind. bind looks up each child by id in a fixed order, then either
 * builds the binding or throws an exception naming the first id it could not find.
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

public final class CardMuYuVoiceSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView muYuVoice;

  @NonNull
  public final SwitchTextView muYuVoiceRl;

  @NonNull
  public final AppCompatTextView muYuVoiceType;

  @NonNull
  public final SwitchTextView muYuVoiceTypeRl;

  @NonNull
  public final AppCompatTextView muYuVoiceVolume;

  @NonNull
  public final SwitchTextView muYuVoiceVolumeRl;

  /**
   * bind passes the same LinearLayout as both rootView and rootLayout, and only rootView is kept
   * in a field.
   */
  public CardMuYuVoiceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull AppCompatTextView muYuVoice, @NonNull SwitchTextView muYuVoiceRl,
      @NonNull AppCompatTextView muYuVoiceType, @NonNull SwitchTextView muYuVoiceTypeRl,
      @NonNull AppCompatTextView muYuVoiceVolume, @NonNull SwitchTextView muYuVoiceVolumeRl) {
    this.rootView = rootView;
    this.muYuVoice = muYuVoice;
    this.muYuVoiceRl = muYuVoiceRl;
    this.muYuVoiceType = muYuVoiceType;
    this.muYuVoiceTypeRl = muYuVoiceTypeRl;
    this.muYuVoiceVolume = muYuVoiceVolume;
    this.muYuVoiceVolumeRl = muYuVoiceVolumeRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToParent false, so parent only supplies layout params. When the
   * flag is true the root is added afterwards, and parent must then be non-null or addView throws.
   */
  @NonNull
  public static CardMuYuVoiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_mu_yu_voice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMuYuVoiceSettingBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException rather than a missing-id message.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed. For
      // example, if mu_yu_voice and mu_yu_voice_rl exist but mu_yu_voice_type does not, the
      // message names mu_yu_voice_type and the later ids are never checked.
      id = R.id.mu_yu_voice;
      AppCompatTextView muYuVoice = ViewBindings.findChildViewById(rootView, id);
      if (muYuVoice == null) {
        break missingId;
      }

      id = R.id.mu_yu_voice_rl;
      SwitchTextView muYuVoiceRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuVoiceRl == null) {
        break missingId;
      }

      id = R.id.mu_yu_voice_type;
      AppCompatTextView muYuVoiceType = ViewBindings.findChildViewById(rootView, id);
      if (muYuVoiceType == null) {
        break missingId;
      }

      id = R.id.mu_yu_voice_type_rl;
      SwitchTextView muYuVoiceTypeRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuVoiceTypeRl == null) {
        break missingId;
      }

      id = R.id.mu_yu_voice_volume;
      AppCompatTextView muYuVoiceVolume = ViewBindings.findChildViewById(rootView, id);
      if (muYuVoiceVolume == null) {
        break missingId;
      }

      id = R.id.mu_yu_voice_volume_rl;
      SwitchTextView muYuVoiceVolumeRl = ViewBindings.findChildViewById(rootView, id);
      if (muYuVoiceVolumeRl == null) {
        break missingId;
      }

      return new CardMuYuVoiceSettingBinding(rootLayout, rootLayout, muYuVoice, muYuVoiceRl,
          muYuVoiceType, muYuVoiceTypeRl, muYuVoiceVolume, muYuVoiceVolumeRl);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
