/*
 * Binds a settings dialog with a RelativeLayout root that pairs checkboxes with row layouts for
 * six options, plus a title text and a hint button. bind looks up eighteen child ids in a fixed
 * order and gives up at the first one absent, throwing with that view's resource name. When all
 * are found, it casts the root and builds the binding. Fields expose the title, the hint button,
 * and each option's checkbox and layout, while the label texts are looked up only to confirm they
 * exist.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class DialogDiyUninstallCheckTypeSettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView advanceBlackTitle;

  @NonNull
  public final AppCompatCheckBox alwaysUseCb;

  @NonNull
  public final LinearLayout alwaysUseLayout;

  @NonNull
  public final AppCompatCheckBox doNotUseCb;

  @NonNull
  public final LinearLayout doNotUseLayout;

  @NonNull
  public final AppCompatImageButton hintButton;

  @NonNull
  public final AppCompatCheckBox inPunishCb;

  @NonNull
  public final LinearLayout inPunishLayout;

  @NonNull
  public final AppCompatCheckBox normalMonitorCb;

  @NonNull
  public final LinearLayout normalMonitorLayout;

  @NonNull
  public final AppCompatCheckBox notInPausePunishCb;

  @NonNull
  public final LinearLayout notInPausePunishLayout;

  @NonNull
  public final AppCompatCheckBox notInRestCb;

  @NonNull
  public final LinearLayout notInRestLayout;

  /**
   * Twenty arguments arrive but only fifteen fields are set. The four label texts and
   * containerLayout are not stored, so code that needs those views must find them again from the
   * root.
   */
  public DialogDiyUninstallCheckTypeSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView advanceBlackTitle, @NonNull AppCompatCheckBox alwaysUseCb,
      @NonNull LinearLayout alwaysUseLayout, @NonNull TextView alwaysUseText,
      @NonNull AppCompatCheckBox doNotUseCb, @NonNull LinearLayout doNotUseLayout,
      @NonNull TextView doNotUseText, @NonNull AppCompatImageButton hintButton,
      @NonNull AppCompatCheckBox inPunishCb, @NonNull LinearLayout inPunishLayout,
      @NonNull TextView inPunishText, @NonNull AppCompatCheckBox normalMonitorCb,
      @NonNull LinearLayout normalMonitorLayout, @NonNull TextView normalMonitorText,
      @NonNull AppCompatCheckBox notInPausePunishCb,
      @NonNull LinearLayout notInPausePunishLayout, @NonNull AppCompatCheckBox notInRestCb,
      @NonNull LinearLayout notInRestLayout, @NonNull RelativeLayout containerLayout) {
    this.rootView = rootView;
    this.advanceBlackTitle = advanceBlackTitle;
    this.alwaysUseCb = alwaysUseCb;
    this.alwaysUseLayout = alwaysUseLayout;
    this.doNotUseCb = doNotUseCb;
    this.doNotUseLayout = doNotUseLayout;
    this.hintButton = hintButton;
    this.inPunishCb = inPunishCb;
    this.inPunishLayout = inPunishLayout;
    this.normalMonitorCb = normalMonitorCb;
    this.normalMonitorLayout = normalMonitorLayout;
    this.notInPausePunishCb = notInPausePunishCb;
    this.notInPausePunishLayout = notInPausePunishLayout;
    this.notInRestCb = notInRestCb;
    this.notInRestLayout = notInRestLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiyUninstallCheckTypeSettingBinding bind(@NonNull View rootView) {
    // id tracks the id being searched, so after a break it identifies the first missing view in
    // lookup order. For example, with always_use_text and not_in_rest_layout both gone, the
    // message names always_use_text.
    int id;
    missingId: {
      id = R.id.advance_black_title;
      TextView advanceBlackTitle = ViewBindings.findChildViewById(rootView, id);
      if (advanceBlackTitle == null) {
        break missingId;
      }

      id = R.id.always_use_cb;
      // findChildViewById casts the match to the declared type, so a view with this id that is not
      // an AppCompatCheckBox throws ClassCastException rather than breaking out.
      AppCompatCheckBox alwaysUseCb = ViewBindings.findChildViewById(rootView, id);
      if (alwaysUseCb == null) {
        break missingId;
      }

      id = R.id.always_use_layout;
      LinearLayout alwaysUseLayout = ViewBindings.findChildViewById(rootView, id);
      if (alwaysUseLayout == null) {
        break missingId;
      }

      // Label texts are required here even though the binding keeps no field for them; removing
      // one from the layout makes bind throw.
      id = R.id.always_use_text;
      TextView alwaysUseText = ViewBindings.findChildViewById(rootView, id);
      if (alwaysUseText == null) {
        break missingId;
      }

      id = R.id.do_not_use_cb;
      AppCompatCheckBox doNotUseCb = ViewBindings.findChildViewById(rootView, id);
      if (doNotUseCb == null) {
        break missingId;
      }

      id = R.id.do_not_use_layout;
      LinearLayout doNotUseLayout = ViewBindings.findChildViewById(rootView, id);
      if (doNotUseLayout == null) {
        break missingId;
      }

      id = R.id.do_not_use_text;
      TextView doNotUseText = ViewBindings.findChildViewById(rootView, id);
      if (doNotUseText == null) {
        break missingId;
      }

      // Lookup order, not layout order, decides which missing id gets reported. The hint button is
      // checked after the do-not-use group and before the in-punish group.
      id = R.id.hint_button;
      AppCompatImageButton hintButton = ViewBindings.findChildViewById(rootView, id);
      if (hintButton == null) {
        break missingId;
      }

      id = R.id.in_punish_cb;
      AppCompatCheckBox inPunishCb = ViewBindings.findChildViewById(rootView, id);
      if (inPunishCb == null) {
        break missingId;
      }

      id = R.id.in_punish_layout;
      LinearLayout inPunishLayout = ViewBindings.findChildViewById(rootView, id);
      if (inPunishLayout == null) {
        break missingId;
      }

      id = R.id.in_punish_text;
      TextView inPunishText = ViewBindings.findChildViewById(rootView, id);
      if (inPunishText == null) {
        break missingId;
      }

      id = R.id.normal_monitor_cb;
      AppCompatCheckBox normalMonitorCb = ViewBindings.findChildViewById(rootView, id);
      if (normalMonitorCb == null) {
        break missingId;
      }

      id = R.id.normal_monitor_layout;
      LinearLayout normalMonitorLayout = ViewBindings.findChildViewById(rootView, id);
      if (normalMonitorLayout == null) {
        break missingId;
      }

      id = R.id.normal_monitor_text;
      TextView normalMonitorText = ViewBindings.findChildViewById(rootView, id);
      if (normalMonitorText == null) {
        break missingId;
      }

      // Unlike the four options before it, this row and the not-in-rest row have no text label
      // lookup; only the checkbox and layout are required.
      id = R.id.not_in_pause_punish_cb;
      AppCompatCheckBox notInPausePunishCb = ViewBindings.findChildViewById(rootView, id);
      if (notInPausePunishCb == null) {
        break missingId;
      }

      id = R.id.not_in_pause_punish_layout;
      LinearLayout notInPausePunishLayout = ViewBindings.findChildViewById(rootView, id);
      if (notInPausePunishLayout == null) {
        break missingId;
      }

      id = R.id.not_in_rest_cb;
      AppCompatCheckBox notInRestCb = ViewBindings.findChildViewById(rootView, id);
      if (notInRestCb == null) {
        break missingId;
      }

      id = R.id.not_in_rest_layout;
      LinearLayout notInRestLayout = ViewBindings.findChildViewById(rootView, id);
      if (notInRestLayout == null) {
        break missingId;
      }

      // The root cast comes after all eighteen lookups, so a missing child is reported by name
      // before any ClassCastException from a root that is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // rootLayout fills both the rootView and containerLayout parameters.
      return new DialogDiyUninstallCheckTypeSettingBinding(rootLayout, advanceBlackTitle, alwaysUseCb,
          alwaysUseLayout, alwaysUseText, doNotUseCb, doNotUseLayout, doNotUseText, hintButton,
          inPunishCb, inPunishLayout, inPunishText, normalMonitorCb, normalMonitorLayout,
          normalMonitorText, notInPausePunishCb, notInPausePunishLayout, notInRestCb,
          notInRestLayout, rootLayout);
    }
    // getResourceName resolves the recorded id to its full resource name, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
