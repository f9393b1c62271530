/*
 * Binds an inflated dialog layout to typed references for two seek bars, two switch text views,
 * two text views and two LinearLayout containers under a LinearLayout root. bind resolves each
 * child by id in the same order as the fields, exits at the first absent one and throws naming
 * that id. Otherwise it passes the found views to the constructor, which keeps them in final
 * fields. Nothing here reads or changes the widgets' values; the binding only gives callers direct
 * handles to them.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class DialogForceOpenAccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout autoAddWhiteMillis;

  @NonNull
  public final AppCompatTextView msg;

  @NonNull
  public final SwitchTextView pauseWhenCanNotOpen;

  @NonNull
  public final SwitchTextView remindWhenAccessClosed;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final LinearLayout silentMillis;

  @NonNull
  public final AppCompatTextView silentMsg;

  @NonNull
  public final AppCompatSeekBar silentSeekbar;

  public DialogForceOpenAccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout autoAddWhiteMillis, @NonNull LinearLayout rootView_,
      @NonNull AppCompatTextView msg, @NonNull SwitchTextView pauseWhenCanNotOpen,
      @NonNull SwitchTextView remindWhenAccessClosed, @NonNull AppCompatSeekBar seekbar,
      @NonNull LinearLayout silentMillis, @NonNull AppCompatTextView silentMsg,
      @NonNull AppCompatSeekBar silentSeekbar) {
    this.rootView = rootView;
    this.autoAddWhiteMillis = autoAddWhiteMillis;
    this.msg = msg;
    this.pauseWhenCanNotOpen = pauseWhenCanNotOpen;
    this.remindWhenAccessClosed = remindWhenAccessClosed;
    this.seekbar = seekbar;
    this.silentMillis = silentMillis;
    this.silentMsg = silentMsg;
    this.silentSeekbar = silentSeekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Every lookup goes through ViewBindings.findChildViewById, and a view found under the right id
   * but of the wrong class fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static DialogForceOpenAccessBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.auto_add_white_millis;
      LinearLayout autoAddWhiteMillis = ViewBindings.findChildViewById(rootView, id);
      if (autoAddWhiteMillis == null) {
        break missingId;
      }

      // The root is cast right after the first child is found, so a root that is not a
      // LinearLayout throws ClassCastException before msg or either seek bar is looked up.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.msg;
      AppCompatTextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.pause_when_can_not_open;
      SwitchTextView pauseWhenCanNotOpen = ViewBindings.findChildViewById(rootView, id);
      if (pauseWhenCanNotOpen == null) {
        break missingId;
      }

      id = R.id.remind_when_access_closed;
      SwitchTextView remindWhenAccessClosed = ViewBindings.findChildViewById(rootView, id);
      if (remindWhenAccessClosed == null) {
        break missingId;
      }

      id = R.id.seekbar;
      AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.silent_millis;
      LinearLayout silentMillis = ViewBindings.findChildViewById(rootView, id);
      if (silentMillis == null) {
        break missingId;
      }

      id = R.id.silent_msg;
      AppCompatTextView silentMsg = ViewBindings.findChildViewById(rootView, id);
      if (silentMsg == null) {
        break missingId;
      }

      id = R.id.silent_seekbar;
      AppCompatSeekBar silentSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (silentSeekbar == null) {
        break missingId;
      }

      return new DialogForceOpenAccessBinding((LinearLayout) rootView, autoAddWhiteMillis, rootView_,
          msg, pauseWhenCanNotOpen, remindWhenAccessClosed, seekbar, silentMillis, silentMsg,
          silentSeekbar);
    }
    // id still holds the lookup that broke out; for example, a missing silent_seekbar, checked
    // last, yields a message ending in :id/silent_seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
