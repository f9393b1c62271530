/*
 * Turns the sleep-setting card layout into typed fields: the LinearLayout root, a SwitchTextView
 * and the AppCompatTextView that shows its time. inflate creates the view and hands it to bind.
 * bind finds each child by id and throws a NullPointerException naming the first absent id, so a
 * returned instance never holds a null view.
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

public final class CardPlayDoctorSleepSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView startMillisOfOneDay;

  @NonNull
  public final AppCompatTextView startMillisOfOneDayTime;

  public CardPlayDoctorSleepSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull SwitchTextView startMillisOfOneDay,
      @NonNull AppCompatTextView startMillisOfOneDayTime) {
    this.rootView = rootView;
    this.startMillisOfOneDay = startMillisOfOneDay;
    this.startMillisOfOneDayTime = startMillisOfOneDayTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPlayDoctorSleepSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the card root rather than parent.
    // addView attaches it afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_play_doctor_sleep_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPlayDoctorSleepSettingBinding bind(@NonNull View rootView) {
    LinearLayout root = (LinearLayout) rootView;

    int id;
    // Lookups run in field order, and the first miss breaks out with id still set to that view.
    // For example, if the switch is found but the time text is not, id stays at
    // R.id.start_millis_of_one_day_time and the message below names it.
    missingId: {
      id = R.id.start_millis_of_one_day;
      SwitchTextView startMillisOfOneDay = ViewBindings.findChildViewById(rootView, id);
      if (startMillisOfOneDay == null) {
        break missingId;
      }

      id = R.id.start_millis_of_one_day_time;
      AppCompatTextView startMillisOfOneDayTime = ViewBindings.findChildViewById(rootView, id);
      if (startMillisOfOneDayTime == null) {
        break missingId;
      }

      return new CardPlayDoctorSleepSettingBinding((LinearLayout) rootView, root,
          startMillisOfOneDay, startMillisOfOneDayTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
