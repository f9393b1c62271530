/*
 * Binds card_filter_notice_switch, a LinearLayout card with two SwitchTextView children, into a
 * holder whose fields are fixed at construction. inflate creates the tree and defers to bind. bind
 * checks the children in a fixed order and throws on the first one that is absent.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardFilterNoticeSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView filterNoticeSetting;

  @NonNull
  public final SwitchTextView filterNoticeSwitch;

  public CardFilterNoticeSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull SwitchTextView filterNoticeSetting,
      @NonNull SwitchTextView filterNoticeSwitch) {
    this.rootView = rootView;
    this.filterNoticeSetting = filterNoticeSetting;
    this.filterNoticeSwitch = filterNoticeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFilterNoticeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the card root rather than parent. The
    // addView below then attaches it, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.card_filter_notice_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFilterNoticeSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException even when both children exist.
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.filter_notice_setting;
      SwitchTextView filterNoticeSetting = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeSetting == null) {
        break missingId;
      }

      id = R.id.filter_notice_switch;
      SwitchTextView filterNoticeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (filterNoticeSwitch == null) {
        break missingId;
      }

      return new CardFilterNoticeSwitchBinding(rootLayout, rootLayout,
          filterNoticeSetting, filterNoticeSwitch);
    }
    // id still holds the last id tried. For example, a layout lacking only filter_notice_switch
    // reports that name, while one lacking both reports filter_notice_setting.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
