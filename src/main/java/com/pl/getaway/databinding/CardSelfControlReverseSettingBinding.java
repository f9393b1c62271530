/*
 * Binds the reserve settings card. inflate builds the card_self_control_reverse_setting layout,
 * optionally attaches it to a parent, and passes the root to bind. bind looks up five required
 * descendants in order and throws, naming the first missing id, if any is absent. Three of the
 * found views and the root are kept as final public fields; getRoot returns the same LinearLayout
 * that was bound.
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

public final class CardSelfControlReverseSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView closeReserveDisableSetting;

  @NonNull
  public final SwitchTextView closeReserveDisableSettingRl;

  @NonNull
  public final SwitchTextView reserveEnableSettingRecord;

  public CardSelfControlReverseSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView closeReserveDisableSetting,
      @NonNull SwitchTextView closeReserveDisableSettingRl,
      @NonNull LinearLayout reverseSettingRoot, @NonNull SwitchTextView reserveDisableSettingRl,
      @NonNull SwitchTextView reserveEnableSettingRecord,
      @NonNull SwitchTextView reserveEnableSettingRl) {
    this.rootView = rootView;
    this.closeReserveDisableSetting = closeReserveDisableSetting;
    this.closeReserveDisableSettingRl = closeReserveDisableSettingRl;
    this.reserveEnableSettingRecord = reserveEnableSettingRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlReverseSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; adding to the parent is done here by
    // hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_self_control_reverse_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlReverseSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.close_reserve_disable_setting;
      AppCompatTextView closeReserveDisableSetting = ViewBindings.findChildViewById(rootView, id);
      if (closeReserveDisableSetting == null) {
        break missingId;
      }

      id = R.id.close_reserve_disable_setting_rl;
      SwitchTextView closeReserveDisableSettingRl = ViewBindings.findChildViewById(rootView, id);
      if (closeReserveDisableSettingRl == null) {
        break missingId;
      }

      // Unlike the other bindings, this cast sits after the first two lookups. So a
      // non-LinearLayout root that also lacks close_reserve_disable_setting throws the
      // missing-view exception, not ClassCastException.
      LinearLayout reverseSettingRoot = (LinearLayout) rootView;

      id = R.id.reserve_disable_setting_rl;
      SwitchTextView reserveDisableSettingRl = ViewBindings.findChildViewById(rootView, id);
      if (reserveDisableSettingRl == null) {
        break missingId;
      }

      id = R.id.reserve_enable_setting_record_rl;
      SwitchTextView reserveEnableSettingRecord = ViewBindings.findChildViewById(rootView, id);
      if (reserveEnableSettingRecord == null) {
        break missingId;
      }

      id = R.id.reserve_enable_setting_rl;
      SwitchTextView reserveEnableSettingRl = ViewBindings.findChildViewById(rootView, id);
      if (reserveEnableSettingRl == null) {
        break missingId;
      }

      return new CardSelfControlReverseSettingBinding((LinearLayout) rootView,
          closeReserveDisableSetting, closeReserveDisableSettingRl, reverseSettingRoot,
          reserveDisableSettingRl, reserveEnableSettingRecord, reserveEnableSettingRl);
    }
    // id still holds the lookup that failed. If only reserve_enable_setting_rl is absent, the four
    // earlier lookups pass and the message names that last id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
