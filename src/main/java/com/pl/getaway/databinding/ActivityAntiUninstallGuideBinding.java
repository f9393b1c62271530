/*
 * Inflates or wraps the anti-uninstall guide layout and exposes its root RelativeLayout and its
 * RecyclerView list. Both inflate overloads end in bind, which looks up each required child by
 * resource ID and throws if any one is absent, so a binding is only built for a complete view
 * tree. Callers then use getRoot as the screen's content view and reach the list through the
 * public field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class ActivityAntiUninstallGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView antiUninstallList;

  public ActivityAntiUninstallGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView antiUninstallList, @NonNull SwitchTextView antiUninstallRl,
      @NonNull CardView antiUninstallRlCard, @NonNull TextView permissionFunctionTitle,
      @NonNull LinearLayout permissionListLayout, @NonNull LinearLayout privacyStatementInList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.antiUninstallList = antiUninstallList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAntiUninstallGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAntiUninstallGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when asked, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_anti_uninstall_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAntiUninstallGuideBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the resource
    // being searched, so the code after the block names exactly that view; a full pass returns
    // from inside the block instead.
    missingId: {
      id = R.id.anti_uninstall_list;
      // findChildViewById searches the descendants of rootView, and the lookups run in a fixed
      // order, so when several views are missing only the first one in this order is reported.
      RecyclerView antiUninstallList = ViewBindings.findChildViewById(rootView, R.id.anti_uninstall_list);
      if (antiUninstallList == null) {
        break missingId;
      }

      id = R.id.anti_uninstall_rl;
      SwitchTextView antiUninstallRl = ViewBindings.findChildViewById(rootView, R.id.anti_uninstall_rl);
      if (antiUninstallRl == null) {
        break missingId;
      }

      id = R.id.anti_uninstall_rl_card;
      CardView antiUninstallRlCard = ViewBindings.findChildViewById(rootView, R.id.anti_uninstall_rl_card);
      if (antiUninstallRlCard == null) {
        break missingId;
      }

      id = R.id.permission_function_title;
      TextView permissionFunctionTitle = ViewBindings.findChildViewById(rootView, R.id.permission_function_title);
      if (permissionFunctionTitle == null) {
        break missingId;
      }

      id = R.id.permission_list_layout;
      LinearLayout permissionListLayout = ViewBindings.findChildViewById(rootView, R.id.permission_list_layout);
      if (permissionListLayout == null) {
        break missingId;
      }

      id = R.id.privacy_statement_in_list;
      LinearLayout privacyStatementInList = ViewBindings.findChildViewById(rootView, R.id.privacy_statement_in_list);
      if (privacyStatementInList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type raises
      // ClassCastException here.
      return new ActivityAntiUninstallGuideBinding((RelativeLayout) rootView, antiUninstallList,
          antiUninstallRl, antiUninstallRlCard, permissionFunctionTitle, permissionListLayout,
          privacyStatementInList, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name, so the
    // NullPointerException message identifies which required view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
