/*
 * Gives typed access to the frag_advice_solution layout, a LinearLayout root holding list
 * containers, section title cards, a SwitchTextView, a seek bar and two text views. inflate builds
 * the view tree and hands it to bind, and bind can also be called on an existing tree. bind
 * resolves fifteen child ids in a fixed order and throws on the first one it cannot find. Only
 * when every lookup succeeds does it call the constructor, so a returned instance never holds a
 * null field. Two of the looked-up views are checked for presence but get no field.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

/**
 * Fields are set once in the constructor and are final, so a holder always points at the same
 * views it was built with.
 */
public final class FragAdviceSolutionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout appMonitorListLayout;

  @NonNull
  public final SwitchTextView freeMode;

  @NonNull
  public final LinearLayout monitorListLayout;

  @NonNull
  public final DividerCard monitorTitle;

  @NonNull
  public final LinearLayout pomoListLayout;

  @NonNull
  public final DividerCard pomoTitle;

  @NonNull
  public final LinearLayout punishStrickLayout;

  @NonNull
  public final LinearLayout punishWhiteListLayout;

  @NonNull
  public final LinearLayout sleepListLayout;

  @NonNull
  public final DividerCard sleepTitle;

  @NonNull
  public final TextView strickReduceTime;

  @NonNull
  public final AppCompatSeekBar strickSeekBar;

  @NonNull
  public final TextView strickTv;

  /**
   * freeModeLayout and freeModeTitle are taken as arguments but not stored; callers wanting them
   * must find them in the tree themselves.
   */
  public FragAdviceSolutionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appMonitorListLayout, @NonNull SwitchTextView freeMode,
      @NonNull CardView freeModeLayout, @NonNull DividerCard freeModeTitle,
      @NonNull LinearLayout monitorListLayout, @NonNull DividerCard monitorTitle,
      @NonNull LinearLayout pomoListLayout, @NonNull DividerCard pomoTitle,
      @NonNull LinearLayout punishStrickLayout, @NonNull LinearLayout punishWhiteListLayout,
      @NonNull LinearLayout sleepListLayout, @NonNull DividerCard sleepTitle,
      @NonNull TextView strickReduceTime, @NonNull AppCompatSeekBar strickSeekBar,
      @NonNull TextView strickTv) {
    this.rootView = rootView;
    this.appMonitorListLayout = appMonitorListLayout;
    this.freeMode = freeMode;
    this.monitorListLayout = monitorListLayout;
    this.monitorTitle = monitorTitle;
    this.pomoListLayout = pomoListLayout;
    this.pomoTitle = pomoTitle;
    this.punishStrickLayout = punishStrickLayout;
    this.punishWhiteListLayout = punishWhiteListLayout;
    this.sleepListLayout = sleepListLayout;
    this.sleepTitle = sleepTitle;
    this.strickReduceTime = strickReduceTime;
    this.strickSeekBar = strickSeekBar;
    this.strickTv = strickTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAdviceSolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only provides layout params. Attaching happens through
    // addView below, which means attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.frag_advice_solution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAdviceSolutionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is written before each search, so breaking out leaves it naming the missing view. For
    // example, if app_monitor_list_layout and free_mode are found but free_mode_layout is not, the
    // exception names free_mode_layout and the remaining twelve ids are not searched.
    missingId: {
      id = R.id.app_monitor_list_layout;
      LinearLayout appMonitorListLayout = ViewBindings.findChildViewById(rootView, id);
      if (appMonitorListLayout == null) {
        break missingId;
      }

      id = R.id.free_mode;
      SwitchTextView freeMode = ViewBindings.findChildViewById(rootView, id);
      if (freeMode == null) {
        break missingId;
      }

      // free_mode_layout and free_mode_title are required here, so a layout lacking either fails
      // bind even though neither reaches a field.
      id = R.id.free_mode_layout;
      CardView freeModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeModeLayout == null) {
        break missingId;
      }

      id = R.id.free_mode_title;
      DividerCard freeModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeModeTitle == null) {
        break missingId;
      }

      id = R.id.monitor_list_layout;
      LinearLayout monitorListLayout = ViewBindings.findChildViewById(rootView, id);
      if (monitorListLayout == null) {
        break missingId;
      }

      id = R.id.monitor_title;
      DividerCard monitorTitle = ViewBindings.findChildViewById(rootView, id);
      if (monitorTitle == null) {
        break missingId;
      }

      id = R.id.pomo_list_layout;
      LinearLayout pomoListLayout = ViewBindings.findChildViewById(rootView, id);
      if (pomoListLayout == null) {
        break missingId;
      }

      id = R.id.pomo_title;
      DividerCard pomoTitle = ViewBindings.findChildViewById(rootView, id);
      if (pomoTitle == null) {
        break missingId;
      }

      id = R.id.punish_strick_layout;
      LinearLayout punishStrickLayout = ViewBindings.findChildViewById(rootView, id);
      if (punishStrickLayout == null) {
        break missingId;
      }

      id = R.id.punish_white_list_layout;
      LinearLayout punishWhiteListLayout = ViewBindings.findChildViewById(rootView, id);
      if (punishWhiteListLayout == null) {
        break missingId;
      }

      id = R.id.sleep_list_layout;
      LinearLayout sleepListLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepListLayout == null) {
        break missingId;
      }

      id = R.id.sleep_title;
      DividerCard sleepTitle = ViewBindings.findChildViewById(rootView, id);
      if (sleepTitle == null) {
        break missingId;
      }

      id = R.id.strick_reduce_time;
      TextView strickReduceTime = ViewBindings.findChildViewById(rootView, id);
      if (strickReduceTime == null) {
        break missingId;
      }

      // The seek bar is looked up as AppCompatSeekBar, so the view under strick_seek_bar must be
      // of that type or a subclass for the assignment to hold.
      id = R.id.strick_seek_bar;
      AppCompatSeekBar strickSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (strickSeekBar == null) {
        break missingId;
      }

      id = R.id.strick_tv;
      TextView strickTv = ViewBindings.findChildViewById(rootView, id);
      if (strickTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after every lookup has passed; a different root type
      // throws ClassCastException here rather than the missing-view exception.
      return new FragAdviceSolutionBinding((LinearLayout) rootView, appMonitorListLayout, freeMode,
          freeModeLayout, freeModeTitle, monitorListLayout, monitorTitle, pomoListLayout, pomoTitle,
          punishStrickLayout, punishWhiteListLayout, sleepListLayout, sleepTitle, strickReduceTime,
          strickSeekBar, strickTv);
    }
    // getResourceName turns the stored id into its package:type/entry name, which is joined to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
