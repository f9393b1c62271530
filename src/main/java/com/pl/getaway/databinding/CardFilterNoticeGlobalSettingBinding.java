/*
 * Binds the card_filter_notice_global_setting layout, whose LinearLayout root holds three
 * SwitchTextView and three AppCompatTextView children. inflate builds the tree and forwards its
 * root to bind. bind looks up six ids in a fixed order and calls the constructor only when every
 * lookup succeeds. The first missing id ends the lookup, and its resource name goes into a
 * NullPointerException message. The root is cast inside the constructor call, after all six
 * lookups.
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

public final class CardFilterNoticeGlobalSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the id filter_notice_forbidden_global_mode. Because the field is typed
   * SwitchTextView, bind throws ClassCastException if that id belongs to a different view type.
   */
  @NonNull
  public final SwitchTextView filterNoticeForbiddenGlobalMode;

  @NonNull
  public final AppCompatTextView filterNoticeForbiddenGlobalModeName;

  @NonNull
  public final SwitchTextView filterNoticeForbiddenInAppMonitor;

  @NonNull
  public final AppCompatTextView filterNoticeForbiddenInAppMonitorName;

  /**
   * The one text view that bind reads before its neighbouring switch:
   * filter_notice_forbidden_whitelist_in_punish_name is looked up before
   * filter_notice_whitelist_in_punish.
   */
  @NonNull
  public final AppCompatTextView filterNoticeForbiddenWhitelistInPunishName;

  @NonNull
  public final SwitchTextView filterNoticeWhitelistInPunish;

  /**
   * Assigns each parameter to the field of the same name. bind passes views it has already checked
   * for null, so no field is null after a successful bind.
   */
  public CardFilterNoticeGlobalSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView filterNoticeForbiddenGlobalMode,
      @NonNull AppCompatTextView filterNoticeForbiddenGlobalModeName,
      @NonNull SwitchTextView filterNoticeForbiddenInAppMonitor,
      @NonNull AppCompatTextView filterNoticeForbiddenInAppMonitorName,
      @NonNull AppCompatTextView filterNoticeForbiddenWhitelistInPunishName,
      @NonNull SwitchTextView filterNoticeWhitelistInPunish) {
    this.rootView = rootView;
    this.filterNoticeForbiddenGlobalMode = filterNoticeForbiddenGlobalMode;
    this.filterNoticeForbiddenGlobalModeName = filterNoticeForbiddenGlobalModeName;
    this.filterNoticeForbiddenInAppMonitor = filterNoticeForbiddenInAppMonitor;
    this.filterNoticeForbiddenInAppMonitorName = filterNoticeForbiddenInAppMonitorName;
    this.filterNoticeForbiddenWhitelistInPunishName = filterNoticeForbiddenWhitelistInPunishName;
    this.filterNoticeWhitelistInPunish = filterNoticeWhitelistInPunish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top view that bind received and cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static CardFilterNoticeGlobalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout parameters. addView below performs
    // the attach, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.card_filter_notice_global_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFilterNoticeGlobalSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run top to bottom. For example, if the global mode name view and the in-app
      // monitor view are both missing, the exception names only
      // filter_notice_forbidden_global_mode_name.
      id = R.id.filter_notice_forbidden_global_mode;
      SwitchTextView filterNoticeForbiddenGlobalMode = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeForbiddenGlobalMode == null) {
        break missingId;
      }

      id = R.id.filter_notice_forbidden_global_mode_name;
      AppCompatTextView filterNoticeForbiddenGlobalModeName = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeForbiddenGlobalModeName == null) {
        break missingId;
      }

      id = R.id.filter_notice_forbidden_in_app_monitor;
      SwitchTextView filterNoticeForbiddenInAppMonitor = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeForbiddenInAppMonitor == null) {
        break missingId;
      }

      id = R.id.filter_notice_forbidden_in_app_monitor_name;
      AppCompatTextView filterNoticeForbiddenInAppMonitorName = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeForbiddenInAppMonitorName == null) {
        break missingId;
      }

      id = R.id.filter_notice_forbidden_whitelist_in_punish_name;
      AppCompatTextView filterNoticeForbiddenWhitelistInPunishName = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeForbiddenWhitelistInPunishName == null) {
        break missingId;
      }

      id = R.id.filter_notice_whitelist_in_punish;
      SwitchTextView filterNoticeWhitelistInPunish = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeWhitelistInPunish == null) {
        break missingId;
      }

      // The cast happens here, after all lookups, so a root that is not a LinearLayout raises
      // ClassCastException only when all six children exist.
      return new CardFilterNoticeGlobalSettingBinding((LinearLayout) rootView,
          filterNoticeForbiddenGlobalMode, filterNoticeForbiddenGlobalModeName,
          filterNoticeForbiddenInAppMonitor, filterNoticeForbiddenInAppMonitorName,
          filterNoticeForbiddenWhitelistInPunishName, filterNoticeWhitelistInPunish);
    }
    // Reached only through a break. getResourceName expands the failing id into its full
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
