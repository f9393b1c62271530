/*
 * Binds the page-uninstall job card: three SwitchTextView children and the AppCompatTextView
 * selectDefaultPageUninstallListName, all under a LinearLayout root. inflate inflates the layout
 * and passes its root to bind. bind resolves the four children in order and stores them in final
 * fields, or throws a NullPointerException naming the first absent id. The binding holds no state
 * beyond these view references.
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
 * Instances built by bind exist only after all four lookups succeed, so every field of such a
 * binding refers to a view found under its root.
 */
public final class CardPageUninstallJobSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView checkPageUninstallSettingGroups;

  @NonNull
  public final SwitchTextView pageUninstallSettingInJobs;

  @NonNull
  public final SwitchTextView selectDefaultPageUninstallList;

  @NonNull
  public final AppCompatTextView selectDefaultPageUninstallListName;

  public CardPageUninstallJobSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView checkPageUninstallSettingGroups,
      @NonNull SwitchTextView pageUninstallSettingInJobs,
      @NonNull SwitchTextView selectDefaultPageUninstallList,
      @NonNull AppCompatTextView selectDefaultPageUninstallListName) {
    this.rootView = rootView;
    this.checkPageUninstallSettingGroups = checkPageUninstallSettingGroups;
    this.pageUninstallSettingInJobs = pageUninstallSettingInJobs;
    this.selectDefaultPageUninstallList = selectDefaultPageUninstallList;
    this.selectDefaultPageUninstallListName = selectDefaultPageUninstallListName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPageUninstallJobSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; attachToParent only decides whether it
    // is then added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.card_page_uninstall_job_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPageUninstallJobSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order decides which id is reported. For example, if both
      // page_uninstall_setting_in_jobs and select_default_page_uninstall_list_name are absent, the
      // first check passes, the second breaks, and only page_uninstall_setting_in_jobs is named.
      id = R.id.check_page_uninstall_setting_groups;
      SwitchTextView checkPageUninstallSettingGroups = ViewBindings.findChildViewById(rootView, id);
      if (checkPageUninstallSettingGroups == null) {
        break missingId;
      }

      id = R.id.page_uninstall_setting_in_jobs;
      SwitchTextView pageUninstallSettingInJobs = ViewBindings.findChildViewById(rootView, id);
      if (pageUninstallSettingInJobs == null) {
        break missingId;
      }

      id = R.id.select_default_page_uninstall_list;
      SwitchTextView selectDefaultPageUninstallList = ViewBindings.findChildViewById(rootView, id);
      if (selectDefaultPageUninstallList == null) {
        break missingId;
      }

      id = R.id.select_default_page_uninstall_list_name;
      // This child is typed AppCompatTextView. A view with this id of an unrelated class fails
      // with ClassCastException from the inferred cast, not with the missing-view message.
      AppCompatTextView selectDefaultPageUninstallListName = ViewBindings.findChildViewById(rootView, id);
      if (selectDefaultPageUninstallListName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups pass, so missing children are
      // reported before a wrong root type.
      return new CardPageUninstallJobSettingBinding((LinearLayout) rootView,
          checkPageUninstallSettingGroups, pageUninstallSettingInJobs,
          selectDefaultPageUninstallList, selectDefaultPageUninstallListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
