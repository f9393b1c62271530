/*
 * Binds the card_other_uninstall_setting_from_getaway layout, a LinearLayout containing two
 * SwitchTextView rows. bind requires both forbidden_waste_time_in_getaway and
 * try_start_white_list_when_failed to be present before building the binding.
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

public final class CardOtherUninstallSettingFromGetawayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView tryStartWhiteList;

  /**
   * forbiddenWasteTimeInGetaway and rootLayout have no matching fields, so rootView and
   * tryStartWhiteList are the only views reachable from the binding.
   */
  public CardOtherUninstallSettingFromGetawayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull SwitchTextView forbiddenWasteTimeInGetaway,
      @NonNull SwitchTextView tryStartWhiteList) {
    this.rootView = rootView;
    this.tryStartWhiteList = tryStartWhiteList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingFromGetawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. A true attachToParent adds the root afterwards, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_from_getaway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingFromGetawayBinding bind(@NonNull View rootView) {
    // The cast precedes the lookups, so a root that is not a LinearLayout throws
    // ClassCastException first.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.forbidden_waste_time_in_getaway;
      SwitchTextView forbiddenWasteTimeInGetaway = ViewBindings.findChildViewById(rootView, id);
      if (forbiddenWasteTimeInGetaway == null) {
        break missingId;
      }

      // The field tryStartWhiteList holds the view found under this longer id,
      // try_start_white_list_when_failed.
      id = R.id.try_start_white_list_when_failed;
      SwitchTextView tryStartWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (tryStartWhiteList == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingFromGetawayBinding(rootLayout, rootLayout,
          forbiddenWasteTimeInGetaway, tryStartWhiteList);
    }
    // Names whichever of the two ids was first not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
