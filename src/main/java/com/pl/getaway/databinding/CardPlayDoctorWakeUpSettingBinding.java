/*
 * Turns the wake-up-setting card layout into typed fields: the LinearLayout root, a SwitchTextView
 * and the AppCompatTextView beside it that shows the time. inflate builds the view and hands it to
 * bind. bind finds both children by id and throws a NullPointerException naming the first absent
 * id, so a returned instance never holds a null view.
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

public final class CardPlayDoctorWakeUpSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView wakeUpMillisOfOneDay;

  @NonNull
  public final AppCompatTextView wakeUpMillisOfOneDayTime;

  public CardPlayDoctorWakeUpSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull SwitchTextView wakeUpMillisOfOneDay,
      @NonNull AppCompatTextView wakeUpMillisOfOneDayTime) {
    this.rootView = rootView;
    this.wakeUpMillisOfOneDay = wakeUpMillisOfOneDay;
    this.wakeUpMillisOfOneDayTime = wakeUpMillisOfOneDayTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPlayDoctorWakeUpSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the card root instead of parent.
    // addView attaches it afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.card_play_doctor_wake_up_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPlayDoctorWakeUpSettingBinding bind(@NonNull View rootView) {
    LinearLayout root = (LinearLayout) rootView;

    int id;
    // id tracks the lookup in progress. If the switch is found but the time text is not, id ends
    // as R.id.wake_up_millis_of_one_day_time and is reported in the exception below.
    missingId: {
      id = R.id.wake_up_millis_of_one_day;
      SwitchTextView wakeUpMillisOfOneDay = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpMillisOfOneDay == null) {
        break missingId;
      }

      id = R.id.wake_up_millis_of_one_day_time;
      AppCompatTextView wakeUpMillisOfOneDayTime = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpMillisOfOneDayTime == null) {
        break missingId;
      }

      return new CardPlayDoctorWakeUpSettingBinding((LinearLayout) rootView, root,
          wakeUpMillisOfOneDay, wakeUpMillisOfOneDayTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
