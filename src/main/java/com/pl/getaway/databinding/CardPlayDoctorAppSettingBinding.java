/*
 * Binds the app-setting card, a LinearLayout root with three SwitchTextView rows (tooLongADay,
 * tooLongOneTime, tooManyTimesADay), each paired by name with an AppCompatTextView ending in Time.
 * inflate inflates the layout and hands the root to bind. bind resolves the six children
 * alternating switch then text, and on success stores them in final fields. The first absent child
 * instead ends the search with a NullPointerException naming its id.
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

/**
 * Each field is set once in the constructor. A caller that rebinds the same root gets a new
 * instance pointing at the same views.
 */
public final class CardPlayDoctorAppSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView tooLongADay;

  @NonNull
  public final AppCompatTextView tooLongADayTime;

  @NonNull
  public final SwitchTextView tooLongOneTime;

  @NonNull
  public final AppCompatTextView tooLongOneTimeTime;

  @NonNull
  public final SwitchTextView tooManyTimesADay;

  @NonNull
  public final AppCompatTextView tooManyTimesADayTime;

  public CardPlayDoctorAppSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nivaLinearLayout, @NonNull SwitchTextView tooLongADay,
      @NonNull AppCompatTextView tooLongADayTime, @NonNull SwitchTextView tooLongOneTime,
      @NonNull AppCompatTextView tooLongOneTimeTime, @NonNull SwitchTextView tooManyTimesADay,
      @NonNull AppCompatTextView tooManyTimesADayTime) {
    this.rootView = rootView;
    this.tooLongADay = tooLongADay;
    this.tooLongADayTime = tooLongADayTime;
    this.tooLongOneTime = tooLongOneTime;
    this.tooLongOneTimeTime = tooLongOneTimeTime;
    this.tooManyTimesADay = tooManyTimesADay;
    this.tooManyTimesADayTime = tooManyTimesADayTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPlayDoctorAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout root that bind
    // expects. When attachToParent is true, parent must not be null, since addView is called on it
    // below.
    View root = inflater.inflate(R.layout.card_play_doctor_app_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPlayDoctorAppSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout raises
      // ClassCastException before any missing child is checked.
      LinearLayout nivaLinearLayout = (LinearLayout) rootView;

      // Children are checked in this fixed order and id tracks the current one. If
      // too_long_one_time_time is absent, the first three lookups succeed, the fourth breaks out,
      // and the thrown message names too_long_one_time_time.
      id = R.id.too_long_a_day;
      SwitchTextView tooLongADay = ViewBindings.findChildViewById(rootView, id);
      if (tooLongADay == null) {
        break missingId;
      }

      id = R.id.too_long_a_day_time;
      // The Time children are typed AppCompatTextView. A view with this id but another class fails
      // with ClassCastException from the inferred cast, not with the missing-view message.
      AppCompatTextView tooLongADayTime = ViewBindings.findChildViewById(rootView, id);
      if (tooLongADayTime == null) {
        break missingId;
      }

      id = R.id.too_long_one_time;
      SwitchTextView tooLongOneTime = ViewBindings.findChildViewById(rootView, id);
      if (tooLongOneTime == null) {
        break missingId;
      }

      id = R.id.too_long_one_time_time;
      AppCompatTextView tooLongOneTimeTime = ViewBindings.findChildViewById(rootView, id);
      if (tooLongOneTimeTime == null) {
        break missingId;
      }

      id = R.id.too_many_times_a_day;
      SwitchTextView tooManyTimesADay = ViewBindings.findChildViewById(rootView, id);
      if (tooManyTimesADay == null) {
        break missingId;
      }

      id = R.id.too_many_times_a_day_time;
      AppCompatTextView tooManyTimesADayTime = ViewBindings.findChildViewById(rootView, id);
      if (tooManyTimesADayTime == null) {
        break missingId;
      }

      return new CardPlayDoctorAppSettingBinding((LinearLayout) rootView, nivaLinearLayout,
          tooLongADay, tooLongADayTime, tooLongOneTime, tooLongOneTimeTime, tooManyTimesADay,
          tooManyTimesADayTime);
    }
    // getResourceName maps the failing numeric id to its package:type/entry name, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
