/*
 * Turns the too-long-play setting card into typed fields: the LinearLayout root and two pairs,
 * each a SwitchTextView with the AppCompatTextView that shows its time. One pair is for the
 * continue-play interval and one for the too-long minimum. inflate creates the view and passes it
 * to bind, which resolves all four children by id. A returned instance therefore never holds a
 * null view, and a layout lacking any of them fails with a NullPointerException.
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

public final class CardPlayDoctorTooLongSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView continuePlayIntervalMillis;

  @NonNull
  public final AppCompatTextView continuePlayIntervalMillisTime;

  @NonNull
  public final SwitchTextView tooLongMinimumMillis;

  @NonNull
  public final AppCompatTextView tooLongMinimumMillisTime;

  public CardPlayDoctorTooLongSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull SwitchTextView continuePlayIntervalMillis,
      @NonNull AppCompatTextView continuePlayIntervalMillisTime,
      @NonNull SwitchTextView tooLongMinimumMillis,
      @NonNull AppCompatTextView tooLongMinimumMillisTime) {
    this.rootView = rootView;
    this.continuePlayIntervalMillis = continuePlayIntervalMillis;
    this.continuePlayIntervalMillisTime = continuePlayIntervalMillisTime;
    this.tooLongMinimumMillis = tooLongMinimumMillis;
    this.tooLongMinimumMillisTime = tooLongMinimumMillisTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPlayDoctorTooLongSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the card root, not parent.
    // addView then attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_play_doctor_too_long_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPlayDoctorTooLongSettingBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout root is not a LinearLayout.
    LinearLayout root = (LinearLayout) rootView;

    int id;
    // The four lookups run in order and stop at the first miss. For example, if only
    // too_long_minimum_millis is absent, the first two succeed, id is left at
    // R.id.too_long_minimum_millis, and the exception message reports that resource name.
    missingId: {
      id = R.id.continue_play_interval_millis;
      SwitchTextView continuePlayIntervalMillis = ViewBindings.findChildViewById(rootView, id);
      if (continuePlayIntervalMillis == null) {
        break missingId;
      }

      id = R.id.continue_play_interval_millis_time;
      AppCompatTextView continuePlayIntervalMillisTime = ViewBindings.findChildViewById(rootView, id);
      if (continuePlayIntervalMillisTime == null) {
        break missingId;
      }

      id = R.id.too_long_minimum_millis;
      SwitchTextView tooLongMinimumMillis = ViewBindings.findChildViewById(rootView, id);
      if (tooLongMinimumMillis == null) {
        break missingId;
      }

      id = R.id.too_long_minimum_millis_time;
      AppCompatTextView tooLongMinimumMillisTime = ViewBindings.findChildViewById(rootView, id);
      if (tooLongMinimumMillisTime == null) {
        break missingId;
      }

      return new CardPlayDoctorTooLongSettingBinding((LinearLayout) rootView, root,
          continuePlayIntervalMillis, continuePlayIntervalMillisTime, tooLongMinimumMillis,
          tooLongMinimumMillisTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
