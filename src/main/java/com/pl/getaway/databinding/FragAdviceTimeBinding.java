/*
 * Gives typed access to the frag_advice_time layout: a LinearLayout root holding five TextViews
 * for wake-up, work and sleep times plus a DividerCard title. inflate builds the tree and passes
 * it to bind, which can also take a tree the caller already has. bind resolves six ids in order,
 * throws naming the first one absent, and constructs the holder only when all six are found.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;

public final class FragAdviceTimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView setSleepNoonTime;

  @NonNull
  public final TextView setSleepTime;

  @NonNull
  public final TextView setWakeUpTime;

  @NonNull
  public final TextView setWorkAfternoonTime;

  @NonNull
  public final TextView setWorkMorningTime;

  /**
   * timeTitle is required by the constructor and by bind but has no field, so callers reach the
   * title card only by searching the tree.
   */
  public FragAdviceTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView setSleepNoonTime,
      @NonNull TextView setSleepTime, @NonNull TextView setWakeUpTime,
      @NonNull TextView setWorkAfternoonTime, @NonNull TextView setWorkMorningTime,
      @NonNull DividerCard timeTitle) {
    this.rootView = rootView;
    this.setSleepNoonTime = setSleepNoonTime;
    this.setSleepTime = setSleepTime;
    this.setWakeUpTime = setWakeUpTime;
    this.setWorkAfternoonTime = setWorkAfternoonTime;
    this.setWorkMorningTime = setWorkMorningTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAdviceTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so parent only supplies layout
    // params. With attachToParent true the view is added below, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.frag_advice_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAdviceTimeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup sets id first, so a break leaves the missing view's id behind. If
    // set_sleep_noon_time and set_sleep_time are found but set_wake_up_time is not, the exception
    // names set_wake_up_time and the last three ids are skipped.
    missingId: {
      id = R.id.set_sleep_noon_time;
      TextView setSleepNoonTime = ViewBindings.findChildViewById(rootView, id);
      if (setSleepNoonTime == null) {
        break missingId;
      }

      id = R.id.set_sleep_time;
      TextView setSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (setSleepTime == null) {
        break missingId;
      }

      id = R.id.set_wake_up_time;
      TextView setWakeUpTime = ViewBindings.findChildViewById(rootView, id);
      if (setWakeUpTime == null) {
        break missingId;
      }

      id = R.id.set_work_afternoon_time;
      TextView setWorkAfternoonTime = ViewBindings.findChildViewById(rootView, id);
      if (setWorkAfternoonTime == null) {
        break missingId;
      }

      id = R.id.set_work_morning_time;
      TextView setWorkMorningTime = ViewBindings.findChildViewById(rootView, id);
      if (setWorkMorningTime == null) {
        break missingId;
      }

      id = R.id.time_title;
      DividerCard timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root throws ClassCastException at this
      // point.
      return new FragAdviceTimeBinding((LinearLayout) rootView, setSleepNoonTime, setSleepTime,
          setWakeUpTime, setWorkAfternoonTime, setWorkMorningTime, timeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
