/*
 * Gives typed access to the frag_play_doctor layout: a LinearLayout root with a scroll view,
 * several analysis lists, paired suggestion text and card views, an IconTextView, a usage time
 * table card and a toolbar. inflate builds the tree and hands it to bind, which can also take an
 * existing tree. bind resolves twenty-three ids one by one and throws, naming the id, at the first
 * one it cannot find. The holder is built only after every lookup succeeds, so all its fields are
 * non-null. Two ids are read from R classes of other packages rather than the app's own R.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.statistics.TimeTableStatisticsCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.IconTextView;
import com.pl.getaway.view.TextView_AutoFit;

/**
 * Each final field points at one child view found by bind, so the holder stays tied to the tree it
 * was built from.
 */
public final class FragPlayDoctorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout appAnalyseList;

  @NonNull
  public final LinearLayout fragmentAnalyseList;

  @NonNull
  public final TextView_AutoFit fragmentSuggest;

  @NonNull
  public final CardView fragmentSuggestLayout;

  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final IconTextView settingAdvice;

  @NonNull
  public final LinearLayout sleepHabitAnalyseList;

  @NonNull
  public final TextView_AutoFit sleepHabitSuggest;

  @NonNull
  public final CardView sleepHabitSuggestLayout;

  @NonNull
  public final TextView_AutoFit time;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final LinearLayout tooLongAnalyseList;

  @NonNull
  public final DividerCard tooLongAnalyseTitle;

  @NonNull
  public final TextView_AutoFit tooLongSuggest;

  @NonNull
  public final TextView_AutoFit tooLongSuggest2;

  @NonNull
  public final CardView tooLongSuggestLayout;

  @NonNull
  public final CardView tooLongSuggestLayout2;

  @NonNull
  public final TimeTableStatisticsCard usageTimeTable;

  @NonNull
  public final LinearLayout wakeupHabitAnalyseList;

  @NonNull
  public final TextView_AutoFit wakeupHabitSuggest;

  @NonNull
  public final CardView wakeupHabitSuggestLayout;

  /**
   * toolbar is required here and in bind, but has no field; it must be found for bind to succeed.
   */
  public FragPlayDoctorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appAnalyseList, @NonNull LinearLayout fragmentAnalyseList,
      @NonNull TextView_AutoFit fragmentSuggest, @NonNull CardView fragmentSuggestLayout,
      @NonNull ScrollView scrollLayout, @NonNull IconTextView settingAdvice,
      @NonNull LinearLayout sleepHabitAnalyseList, @NonNull TextView_AutoFit sleepHabitSuggest,
      @NonNull CardView sleepHabitSuggestLayout, @NonNull TextView_AutoFit time,
      @NonNull LinearLayout timeLayout, @NonNull LinearLayout tooLongAnalyseList,
      @NonNull DividerCard tooLongAnalyseTitle, @NonNull TextView_AutoFit tooLongSuggest,
      @NonNull TextView_AutoFit tooLongSuggest2, @NonNull CardView tooLongSuggestLayout,
      @NonNull CardView tooLongSuggestLayout2, @NonNull Toolbar toolbar,
      @NonNull TimeTableStatisticsCard usageTimeTable,
      @NonNull LinearLayout wakeupHabitAnalyseList, @NonNull TextView_AutoFit wakeupHabitSuggest,
      @NonNull CardView wakeupHabitSuggestLayout) {
    this.rootView = rootView;
    this.appAnalyseList = appAnalyseList;
    this.fragmentAnalyseList = fragmentAnalyseList;
    this.fragmentSuggest = fragmentSuggest;
    this.fragmentSuggestLayout = fragmentSuggestLayout;
    this.scrollLayout = scrollLayout;
    this.settingAdvice = settingAdvice;
    this.sleepHabitAnalyseList = sleepHabitAnalyseList;
    this.sleepHabitSuggest = sleepHabitSuggest;
    this.sleepHabitSuggestLayout = sleepHabitSuggestLayout;
    this.time = time;
    this.timeLayout = timeLayout;
    this.tooLongAnalyseList = tooLongAnalyseList;
    this.tooLongAnalyseTitle = tooLongAnalyseTitle;
    this.tooLongSuggest = tooLongSuggest;
    this.tooLongSuggest2 = tooLongSuggest2;
    this.tooLongSuggestLayout = tooLongSuggestLayout;
    this.tooLongSuggestLayout2 = tooLongSuggestLayout2;
    this.usageTimeTable = usageTimeTable;
    this.wakeupHabitAnalyseList = wakeupHabitAnalyseList;
    this.wakeupHabitSuggest = wakeupHabitSuggest;
    this.wakeupHabitSuggestLayout = wakeupHabitSuggestLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragPlayDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent shape the layout params while leaving
    // attachment to addView below. attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.frag_play_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPlayDoctorBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step writes id before searching, so breaking out leaves id naming the missing view. For
    // example, if the first four ids are found but scroll_layout is not, the exception names
    // scroll_layout and none of the remaining eighteen ids are searched. The lookups run in the
    // order listed, so when several views are absent only the earliest is reported.
    missingId: {
      id = R.id.app_analyse_list;
      LinearLayout appAnalyseList = ViewBindings.findChildViewById(rootView, id);
      if (appAnalyseList == null) {
        break missingId;
      }

      id = R.id.fragment_analyse_list;
      LinearLayout fragmentAnalyseList = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAnalyseList == null) {
        break missingId;
      }

      id = R.id.fragment_suggest;
      TextView_AutoFit fragmentSuggest = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSuggest == null) {
        break missingId;
      }

      id = R.id.fragment_suggest_layout;
      CardView fragmentSuggestLayout = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSuggestLayout == null) {
        break missingId;
      }

      // The scroll_layout id is read from another package's R class; the search matches only by
      // the int value, so that value must equal the id the layout actually assigns.
      id = com.huawei.updatesdk.R.id.scroll_layout;
      ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.setting_advice;
      IconTextView settingAdvice = ViewBindings.findChildViewById(rootView, id);
      if (settingAdvice == null) {
        break missingId;
      }

      id = R.id.sleep_habit_analyse_list;
      LinearLayout sleepHabitAnalyseList = ViewBindings.findChildViewById(rootView, id);
      if (sleepHabitAnalyseList == null) {
        break missingId;
      }

      id = R.id.sleep_habit_suggest;
      TextView_AutoFit sleepHabitSuggest = ViewBindings.findChildViewById(rootView, id);
      if (sleepHabitSuggest == null) {
        break missingId;
      }

      id = R.id.sleep_habit_suggest_layout;
      CardView sleepHabitSuggestLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepHabitSuggestLayout == null) {
        break missingId;
      }

      // The time id likewise comes from another package's R class, and the TextView_AutoFit found
      // under it is stored in the time field.
      id = cn.leancloud.R.id.time;
      TextView_AutoFit time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_layout;
      LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.too_long_analyse_list;
      LinearLayout tooLongAnalyseList = ViewBindings.findChildViewById(rootView, id);
      if (tooLongAnalyseList == null) {
        break missingId;
      }

      id = R.id.too_long_analyse_title;
      DividerCard tooLongAnalyseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooLongAnalyseTitle == null) {
        break missingId;
      }

      id = R.id.too_long_suggest;
      TextView_AutoFit tooLongSuggest = ViewBindings.findChildViewById(rootView, id);
      if (tooLongSuggest == null) {
        break missingId;
      }

      // too_long_suggest2 and too_long_suggest_layout2 are separate ids from the unnumbered pair,
      // so the layout must contain all four views for bind to pass.
      id = R.id.too_long_suggest2;
      TextView_AutoFit tooLongSuggest2 = ViewBindings.findChildViewById(rootView, id);
      if (tooLongSuggest2 == null) {
        break missingId;
      }

      id = R.id.too_long_suggest_layout;
      CardView tooLongSuggestLayout = ViewBindings.findChildViewById(rootView, id);
      if (tooLongSuggestLayout == null) {
        break missingId;
      }

      id = R.id.too_long_suggest_layout2;
      CardView tooLongSuggestLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (tooLongSuggestLayout2 == null) {
        break missingId;
      }

      // The toolbar lookup only gates success; the found view is passed on but the holder keeps no
      // field for it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // usage_time_table must resolve to a TimeTableStatisticsCard, since the result is assigned
      // to that type.
      id = R.id.usage_time_table;
      TimeTableStatisticsCard usageTimeTable = ViewBindings.findChildViewById(rootView, id);
      if (usageTimeTable == null) {
        break missingId;
      }

      id = R.id.wakeup_habit_analyse_list;
      LinearLayout wakeupHabitAnalyseList = ViewBindings.findChildViewById(rootView, id);
      if (wakeupHabitAnalyseList == null) {
        break missingId;
      }

      id = R.id.wakeup_habit_suggest;
      TextView_AutoFit wakeupHabitSuggest = ViewBindings.findChildViewById(rootView, id);
      if (wakeupHabitSuggest == null) {
        break missingId;
      }

      id = R.id.wakeup_habit_suggest_layout;
      CardView wakeupHabitSuggestLayout = ViewBindings.findChildViewById(rootView, id);
      if (wakeupHabitSuggestLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups succeed; a root of another type
      // throws ClassCastException here instead of the missing-view exception.
      return new FragPlayDoctorBinding((LinearLayout) rootView, appAnalyseList, fragmentAnalyseList,
          fragmentSuggest, fragmentSuggestLayout, scrollLayout, settingAdvice,
          sleepHabitAnalyseList, sleepHabitSuggest, sleepHabitSuggestLayout, time, timeLayout,
          tooLongAnalyseList, tooLongAnalyseTitle, tooLongSuggest, tooLongSuggest2,
          tooLongSuggestLayout, tooLongSuggestLayout2, toolbar, usageTimeTable,
          wakeupHabitAnalyseList, wakeupHabitSuggest, wakeupHabitSuggestLayout);
    }
    // getResourceName gives the package:type/entry name of the stored id. For ids taken from
    // another package's R class, that name comes from whichever package owns the int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
