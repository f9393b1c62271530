/*
 * Binds the show-filter-notice card, whose LinearLayout root must contain two SwitchTextView rows,
 * each with an AppCompatTextView. inflate creates the layout unattached, optionally adds it to
 * parent, and calls bind. bind looks the four views up in a fixed order and builds the binding
 * only when all are present. Otherwise it throws a NullPointerException naming the first id that
 * was not found.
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

public final class CardPunishStrickShowFilterNoticeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView keepFilteredNoticeTimes;

  @NonNull
  public final AppCompatTextView keepFilteredNoticeTimesTv;

  @NonNull
  public final SwitchTextView showNoticeSetting;

  @NonNull
  public final AppCompatTextView showNoticeSettingTv;

  public CardPunishStrickShowFilterNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout,
      @NonNull SwitchTextView keepFilteredNoticeTimes,
      @NonNull AppCompatTextView keepFilteredNoticeTimesTv,
      @NonNull SwitchTextView showNoticeSetting,
      @NonNull AppCompatTextView showNoticeSettingTv) {
    this.rootView = rootView;
    this.keepFilteredNoticeTimes = keepFilteredNoticeTimes;
    this.keepFilteredNoticeTimesTv = keepFilteredNoticeTimesTv;
    this.showNoticeSetting = showNoticeSetting;
    this.showNoticeSettingTv = showNoticeSettingTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPunishStrickShowFilterNoticeSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the root as the returned view, so bind always receives the card's
    // own LinearLayout.
    View root = inflater.inflate(R.layout.card_punish_strick_show_filter_notice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPunishStrickShowFilterNoticeSettingBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a wrong root type fails with ClassCastException
    // rather than the missing-view error.
    LinearLayout linearLayout = (LinearLayout) rootView;

    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so at the break it holds the id that failed. For
    // example, if keep_filtered_notice_times is found but keep_filtered_notice_times_tv is not, id
    // is keep_filtered_notice_times_tv and later ids are never checked.
    missingId: {
      id = R.id.keep_filtered_notice_times;
      SwitchTextView keepFilteredNoticeTimes = ViewBindings.findChildViewById(rootView, id);
      if (keepFilteredNoticeTimes == null) {
        break missingId;
      }

      id = R.id.keep_filtered_notice_times_tv;
      AppCompatTextView keepFilteredNoticeTimesTv = ViewBindings.findChildViewById(rootView, id);
      if (keepFilteredNoticeTimesTv == null) {
        break missingId;
      }

      // The lookups run in a fixed order, so if several views are missing only the first of them
      // is reported.
      id = R.id.show_notice_setting;
      SwitchTextView showNoticeSetting = ViewBindings.findChildViewById(rootView, id);
      if (showNoticeSetting == null) {
        break missingId;
      }

      id = R.id.show_notice_setting_tv;
      AppCompatTextView showNoticeSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (showNoticeSettingTv == null) {
        break missingId;
      }

      return new CardPunishStrickShowFilterNoticeSettingBinding((LinearLayout) rootView, linearLayout,
          keepFilteredNoticeTimes, keepFilteredNoticeTimesTv, showNoticeSetting,
          showNoticeSettingTv);
    }
    // Reached only when a lookup returned null. Because a successful pass returns inside the
    // block, this line never runs after a full match.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
