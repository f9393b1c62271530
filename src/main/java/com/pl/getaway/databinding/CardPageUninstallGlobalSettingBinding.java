/*
 * Binds the global-setting card, whose only required child is the page_uninstall_global_mode
 * switch. inflate builds the layout and calls bind, which returns a binding over the LinearLayout
 * root or throws a NullPointerException naming the id when the switch is absent.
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

public final class CardPageUninstallGlobalSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CardPageUninstallGlobalSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView pageUninstallGlobalMode) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPageUninstallGlobalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the call returns the layout root for bind. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.card_page_uninstall_global_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPageUninstallGlobalSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.page_uninstall_global_mode;
      SwitchTextView pageUninstallGlobalMode = ViewBindings.findChildViewById(rootView, id);
      if (pageUninstallGlobalMode == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after the lookup succeeds, so a missing switch is
      // reported before a wrong root type could surface.
      return new CardPageUninstallGlobalSettingBinding((LinearLayout) rootView,
          pageUninstallGlobalMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
