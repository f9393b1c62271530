/*
 * Gives typed access to the uninstall-setting card, holding its root LinearLayout and its
 * SwitchTextView. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up each required child by id and passes the views to the constructor. If any child is
 * absent, bind throws an exception that carries that child's resource name.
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

public final class CardSelfControlUninstallSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView antiUninstallRl;

  public CardSelfControlUninstallSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView antiUninstall, @NonNull SwitchTextView antiUninstallRl,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.antiUninstallRl = antiUninstallRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlUninstallSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params, while the
    // add below decides attachment, so the root joins the parent at most once.
    View root = inflater.inflate(R.layout.card_self_control_uninstall_setting, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlUninstallSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // A failed lookup breaks out of this block to the throw below, and success returns from inside
    // it, so the code after the block runs only for a missing view.
    missingId: {
      id = R.id.anti_uninstall;
      AppCompatTextView antiUninstall = ViewBindings.findChildViewById(rootView, id);
      if (antiUninstall == null) {
        break missingId;
      }

      id = R.id.anti_uninstall_rl;
      SwitchTextView antiUninstallRl = ViewBindings.findChildViewById(rootView, id);
      if (antiUninstallRl == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a root that is not a LinearLayout fails here with
      // ClassCastException rather than a missing-view error.
      LinearLayout root = (LinearLayout) rootView;

      return new CardSelfControlUninstallSettingBinding(root, antiUninstall,
          antiUninstallRl, root);
    }
    // id still holds the last id tried: if anti_uninstall is found but anti_uninstall_rl is not,
    // the message ends with anti_uninstall_rl's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
