/*
 * Binds the uninstall-open card, a LinearLayout root holding three AppCompatTextView and
 * SwitchTextView pairs plus an ignoreInputMethod switch. inflate inflates the layout and passes
 * the root to bind, which fetches the seven children in declaration order, each typed as its field
 * demands. Any absent child stops the search and becomes a NullPointerException carrying its
 * resource name. Otherwise every reference lands in a final field, so a binding always points at
 * the same views.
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

/**
 * bind creates a new instance on each call and caches nothing. Binding the same root twice
 * therefore gives two bindings that refer to the same view objects.
 */
public final class CardOtherUninstallSettingWithUninstallOpenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView antiHuaweiSuperPowerMode;

  @NonNull
  public final SwitchTextView antiHuaweiSuperPowerModeRl;

  @NonNull
  public final AppCompatTextView antiSystemUi;

  @NonNull
  public final SwitchTextView antiSystemUiRl;

  @NonNull
  public final AppCompatTextView antiXiaoAi;

  @NonNull
  public final SwitchTextView antiXiaoAiRl;

  @NonNull
  public final SwitchTextView ignoreInputMethod;

  public CardOtherUninstallSettingWithUninstallOpenBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView antiHuaweiSuperPowerMode,
      @NonNull SwitchTextView antiHuaweiSuperPowerModeRl,
      @NonNull AppCompatTextView antiSystemUi, @NonNull SwitchTextView antiSystemUiRl,
      @NonNull AppCompatTextView antiXiaoAi, @NonNull SwitchTextView antiXiaoAiRl,
      @NonNull LinearLayout nivaLinearLayout, @NonNull SwitchTextView ignoreInputMethod) {
    this.rootView = rootView;
    this.antiHuaweiSuperPowerMode = antiHuaweiSuperPowerMode;
    this.antiHuaweiSuperPowerModeRl = antiHuaweiSuperPowerModeRl;
    this.antiSystemUi = antiSystemUi;
    this.antiSystemUiRl = antiSystemUiRl;
    this.antiXiaoAi = antiXiaoAi;
    this.antiXiaoAiRl = antiXiaoAiRl;
    this.ignoreInputMethod = ignoreInputMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOtherUninstallSettingWithUninstallOpenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the returned view is the layout root,
    // not parent. Attaching happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.card_other_uninstall_setting_with_uninstall_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOtherUninstallSettingWithUninstallOpenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The lookups run text, switch, text, switch, text, switch, then ignore_input_method. If
      // only anti_system_ui_rl is absent, the first three succeed, the fourth breaks, and the
      // message names anti_system_ui_rl.
      id = R.id.anti_huawei_super_power_mode;
      AppCompatTextView antiHuaweiSuperPowerMode = ViewBindings.findChildViewById(rootView, id);
      if (antiHuaweiSuperPowerMode == null) {
        break missingId;
      }

      id = R.id.anti_huawei_super_power_mode_rl;
      SwitchTextView antiHuaweiSuperPowerModeRl = ViewBindings.findChildViewById(rootView, id);
      if (antiHuaweiSuperPowerModeRl == null) {
        break missingId;
      }

      id = R.id.anti_system_ui;
      AppCompatTextView antiSystemUi = ViewBindings.findChildViewById(rootView, id);
      if (antiSystemUi == null) {
        break missingId;
      }

      id = R.id.anti_system_ui_rl;
      SwitchTextView antiSystemUiRl = ViewBindings.findChildViewById(rootView, id);
      if (antiSystemUiRl == null) {
        break missingId;
      }

      id = R.id.anti_xiao_ai;
      AppCompatTextView antiXiaoAi = ViewBindings.findChildViewById(rootView, id);
      if (antiXiaoAi == null) {
        break missingId;
      }

      id = R.id.anti_xiao_ai_rl;
      SwitchTextView antiXiaoAiRl = ViewBindings.findChildViewById(rootView, id);
      if (antiXiaoAiRl == null) {
        break missingId;
      }

      // The root is cast only after six lookups, so a missing child among them is reported before
      // a wrong root type would raise ClassCastException.
      LinearLayout nivaLinearLayout = (LinearLayout) rootView;

      id = R.id.ignore_input_method;
      SwitchTextView ignoreInputMethod = ViewBindings.findChildViewById(rootView, id);
      if (ignoreInputMethod == null) {
        break missingId;
      }

      return new CardOtherUninstallSettingWithUninstallOpenBinding((LinearLayout) rootView,
          antiHuaweiSuperPowerMode, antiHuaweiSuperPowerModeRl, antiSystemUi, antiSystemUiRl,
          antiXiaoAi, antiXiaoAiRl, nivaLinearLayout, ignoreInputMethod);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
