/*
 * Binds the card_other_uninstall_setting_multy_detect layout, a LinearLayout holding one
 * SwitchTextView with id multy_front_detect. inflate builds the tree and calls bind, which throws
 * naming that id if it is not found.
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

public final class CardOtherUninstallSettingMultyDetectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView multyFrontDetect;

  /**
   * bind hands the same LinearLayout in as both rootView and rootLayout, and only rootView is
   * kept.
   */
  public CardOtherUninstallSettingMultyDetectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull SwitchTextView multyFrontDetect) {
    this.rootView = rootView;
    this.multyFrontDetect = multyFrontDetect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingMultyDetectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added after inflation, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_multy_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingMultyDetectBinding bind(@NonNull View rootView) {
    // This cast runs before the lookup, so a wrong root type throws ClassCastException even when
    // multy_front_detect exists.
    LinearLayout rootLayout = (LinearLayout) rootView;
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      id = R.id.multy_front_detect;
      SwitchTextView multyFrontDetect = ViewBindings.findChildViewById(rootView, id);
      if (multyFrontDetect == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingMultyDetectBinding(rootLayout, rootLayout,
          multyFrontDetect);
    }
    // Only reached on the break, where id is always R.id.multy_front_detect because it is the sole
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
