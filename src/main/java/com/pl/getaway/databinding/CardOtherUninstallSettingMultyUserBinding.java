/*
 * Wraps the card layout that holds a single multyUserDetect switch. inflate builds the view tree
 * and passes its root to bind, which looks the switch up and returns a binding holding the root
 * and the switch. If the switch is absent, bind throws a NullPointerException naming its id.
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

public final class CardOtherUninstallSettingMultyUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView multyUserDetect;

  public CardOtherUninstallSettingMultyUserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nivaLinearLayout, @NonNull SwitchTextView multyUserDetect) {
    this.rootView = rootView;
    this.multyUserDetect = multyUserDetect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingMultyUserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the call returns the layout's own root rather than
    // parent. Parent still supplies layout params, and the root is added by hand below.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_multy_user, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingMultyUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported.
      LinearLayout nivaLinearLayout = (LinearLayout) rootView;

      id = R.id.multy_user_detect;
      SwitchTextView multyUserDetect = ViewBindings.findChildViewById(rootView, id);
      if (multyUserDetect == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingMultyUserBinding((LinearLayout) rootView,
          nivaLinearLayout, multyUserDetect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
