/*
 * Inflates one card-shaped row of the app monitor situation list and binds its app icon, info
 * block, name, time and week texts, interval labels, check switch, running flag and setting texts
 * to typed fields. The single inflate overload feeds bind. bind tries eighteen child ids in a
 * fixed order and throws a NullPointerException naming the first id that finds no view. The
 * card-filter view is not searched for: it is the root itself, cast to CardView, so rootView and
 * cardFilter are the same object.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemAppMonitorSituationListNormalBinding implements ViewBinding {
  /**
   * Top-level CardView of the row. bind supplies the root cast to this type, and the same instance
   * is passed as cardFilter.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout appInfoLayout;

  @NonNull
  public final TextView_AutoFit filterNoticeSetting;

  /**
   * A RelativeLayout found beneath the card by the item_root id. It is a separate view from
   * rootView, which is the card itself.
   */
  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final TextView reserveSettingText;

  /**
   * Typed as plain View because bind requests it as View; a view of any class carrying the
   * running_flag id satisfies the lookup.
   */
  @NonNull
  public final View runningFlag;

  @NonNull
  public final TextView_AutoFit situationAllDayInterval;

  @NonNull
  public final SwitchCompat situationCheck;

  @NonNull
  public final TextView_AutoFit situationDoNotCostJob;

  @NonNull
  public final TextView_AutoFit situationForbidden;

  @NonNull
  public final AppCompatTextView situationInfoName;

  @NonNull
  public final TextView_AutoFit situationInfoTime;

  @NonNull
  public final TextView_AutoFit situationInfoWeek;

  @NonNull
  public final TextView_AutoFit situationInterval;

  @NonNull
  public final TextView_AutoFit situationTotalInterval;

  @NonNull
  public final TextView_AutoFit situationWhite;

  @NonNull
  public final TextView_AutoFit vpnSetting;

  public ItemAppMonitorSituationListNormalBinding(@NonNull CardView rootView,
      @NonNull ImageView appIcon, @NonNull LinearLayout appInfoLayout,
      @NonNull TextView_AutoFit filterNoticeSetting, @NonNull RelativeLayout itemRoot,
      @NonNull CardView cardFilter, @NonNull TextView reserveSettingText, @NonNull View runningFlag,
      @NonNull TextView_AutoFit situationAllDayInterval, @NonNull SwitchCompat situationCheck,
      @NonNull TextView_AutoFit situationDoNotCostJob, @NonNull TextView_AutoFit situationForbidden,
      @NonNull AppCompatTextView situationInfoName, @NonNull TextView_AutoFit situationInfoTime,
      @NonNull TextView_AutoFit situationInfoWeek, @NonNull TextView_AutoFit situationInterval,
      @NonNull LinearLayout situationTimeLayout,
      @NonNull TextView_AutoFit situationTotalInterval, @NonNull TextView_AutoFit situationWhite,
      @NonNull TextView_AutoFit vpnSetting) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appInfoLayout = appInfoLayout;
    this.filterNoticeSetting = filterNoticeSetting;
    this.itemRoot = itemRoot;
    this.reserveSettingText = reserveSettingText;
    this.runningFlag = runningFlag;
    this.situationAllDayInterval = situationAllDayInterval;
    this.situationCheck = situationCheck;
    this.situationDoNotCostJob = situationDoNotCostJob;
    this.situationForbidden = situationForbidden;
    this.situationInfoName = situationInfoName;
    this.situationInfoTime = situationInfoTime;
    this.situationInfoWeek = situationInfoWeek;
    this.situationInterval = situationInterval;
    this.situationTotalInterval = situationTotalInterval;
    this.situationWhite = situationWhite;
    this.vpnSetting = vpnSetting;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMonitorSituationListNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row root for bind. When parent is
    // given, that root still gets layout params built from it.
    View root = inflater.inflate(R.layout.item_app_monitor_situation_list_normal, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMonitorSituationListNormalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed check exits this block with id left at the failing lookup. If only
    // R.id.vpn_setting were missing, the seventeen earlier lookups would succeed and the message
    // would name the vpn_setting resource.
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_info_layout;
      LinearLayout appInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (appInfoLayout == null) {
        break missingId;
      }

      id = R.id.filter_notice_setting;
      TextView_AutoFit filterNoticeSetting = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeSetting == null) {
        break missingId;
      }

      id = R.id.item_root;
      RelativeLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemRoot == null) {
        break missingId;
      }

      // The root is used as cardFilter with no lookup and no id update. A root that is not a
      // CardView therefore throws ClassCastException here, and the missing-view path below is
      // never reached.
      CardView cardFilter = (CardView) rootView;

      id = R.id.reserve_setting_tv;
      TextView reserveSettingText = ViewBindings.findChildViewById(rootView, id);
      if (reserveSettingText == null) {
        break missingId;
      }

      id = R.id.running_flag;
      View runningFlag = ViewBindings.findChildViewById(rootView, id);
      if (runningFlag == null) {
        break missingId;
      }

      id = R.id.situation_all_day_interval;
      TextView_AutoFit situationAllDayInterval = ViewBindings.findChildViewById(rootView, id);
      if (situationAllDayInterval == null) {
        break missingId;
      }

      id = R.id.situation_check;
      SwitchCompat situationCheck = ViewBindings.findChildViewById(rootView, id);
      if (situationCheck == null) {
        break missingId;
      }

      id = R.id.situation_do_not_cost_job;
      TextView_AutoFit situationDoNotCostJob = ViewBindings.findChildViewById(rootView, id);
      if (situationDoNotCostJob == null) {
        break missingId;
      }

      id = R.id.situation_forbidden;
      TextView_AutoFit situationForbidden = ViewBindings.findChildViewById(rootView, id);
      if (situationForbidden == null) {
        break missingId;
      }

      id = R.id.situation_info_name;
      AppCompatTextView situationInfoName = ViewBindings.findChildViewById(rootView, id);
      if (situationInfoName == null) {
        break missingId;
      }

      id = R.id.situation_info_time;
      TextView_AutoFit situationInfoTime = ViewBindings.findChildViewById(rootView, id);
      if (situationInfoTime == null) {
        break missingId;
      }

      id = R.id.situation_info_week;
      TextView_AutoFit situationInfoWeek = ViewBindings.findChildViewById(rootView, id);
      if (situationInfoWeek == null) {
        break missingId;
      }

      id = R.id.situation_interval;
      TextView_AutoFit situationInterval = ViewBindings.findChildViewById(rootView, id);
      if (situationInterval == null) {
        break missingId;
      }

      id = R.id.situation_time_layout;
      LinearLayout situationTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (situationTimeLayout == null) {
        break missingId;
      }

      id = R.id.situation_total_interval;
      TextView_AutoFit situationTotalInterval = ViewBindings.findChildViewById(rootView, id);
      if (situationTotalInterval == null) {
        break missingId;
      }

      id = R.id.situation_white;
      TextView_AutoFit situationWhite = ViewBindings.findChildViewById(rootView, id);
      if (situationWhite == null) {
        break missingId;
      }

      id = R.id.vpn_setting;
      TextView_AutoFit vpnSetting = ViewBindings.findChildViewById(rootView, id);
      if (vpnSetting == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups return views. The root is cast to CardView again
      // for the rootView argument.
      return new ItemAppMonitorSituationListNormalBinding((CardView) rootView, appIcon,
          appInfoLayout, filterNoticeSetting, itemRoot, cardFilter, reserveSettingText, runningFlag,
          situationAllDayInterval, situationCheck, situationDoNotCostJob, situationForbidden,
          situationInfoName, situationInfoTime, situationInfoWeek, situationInterval,
          situationTimeLayout, situationTotalInterval, situationWhite, vpnSetting);
    }
    // Resolves the numeric id to its resource name so the exception message shows which view is
    // missing; an id with no resource entry makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
