/*
 * Declares the data binding for a punish situation list item: ten views plus a RelativeLayout
 * root, and a bindable PunishSituationItemViewModel. The constructor stores the views it is given
 * under the public field names. inflate builds the binding through ViewDataBinding.inflateInternal
 * for the item_punish_situation_list_normal layout. Applying a model is left to a subclass through
 * setModel.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.punish.PunishSituationItemViewModel;
import com.pl.getaway.view.TextView_AutoFit;

public abstract class ItemPunishSituationListNormalBinding extends ViewDataBinding {
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final TextView_AutoFit titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView tagText;

  @NonNull
  public final RelativeLayout rootLayout;

  @Bindable
  public PunishSituationItemViewModel model;

  public ItemPunishSituationListNormalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, TextView firstText, TextView secondText,
      View divider, SwitchCompat enableBtn, LinearLayout enableTail, AppCompatTextView actionIcon,
      TextView_AutoFit titleTv, AppCompatTextView subtitleTv, AppCompatTextView restTitleTv,
      AppCompatTextView restStartTv, AppCompatTextView restDescTv) {
    // _localFieldCount tells ViewDataBinding how many observable slots this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // Parameter names differ from field names: enableBtn becomes enableSwitch, actionIcon becomes
    // actionText, titleTv becomes titleText, subtitleTv becomes subtitleText, and restTitleTv,
    // restStartTv and restDescTv become timeText, statusText and tagText.
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.divider = divider;
    this.enableSwitch = enableBtn;
    this.actionText = actionIcon;
    this.titleText = titleTv;
    this.subtitleText = subtitleTv;
    this.timeText = restTitleTv;
    this.statusText = restStartTv;
    this.tagText = restDescTv;
  }

  public abstract void setModel(@Nullable PunishSituationItemViewModel model);

  @NonNull
  public static ItemPunishSituationListNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPunishSituationListNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding generated for it; the cast
    // requires that binding to be an ItemPunishSituationListNormalBinding, or it throws
    // ClassCastException.
    return (ItemPunishSituationListNormalBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_punish_situation_list_normal, root, attachToRoot, component);
  }
}
