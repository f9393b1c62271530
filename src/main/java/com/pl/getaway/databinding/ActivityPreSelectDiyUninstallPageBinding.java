/*
 * Binds the uninstall pre-select page: inflate builds
 * R.layout.activity_pre_select_diy_uninstall_page and passes the root to bind, which finds seven
 * child views by id in a fixed order. Two of them, controller and selected, are handed to the
 * nested FloatDiyUnistallControllerBinding and FloatDiyUninstallPageBinding binders, so the result
 * exposes their bindings instead of the raw views. The first id that cannot be found stops binding
 * with a NullPointerException naming that id.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityPreSelectDiyUninstallPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView checkHowToAddUrl;

  @NonNull
  public final TextView closeToSet;

  /**
   * A nested binding built from the view with id controller; its own fields reach into that
   * subtree.
   */
  @NonNull
  public final FloatDiyUnistallControllerBinding controllerBinding;

  @NonNull
  public final TextView howToSet;

  @NonNull
  public final ScrollView preSelectGuide;

  @NonNull
  public final FloatDiyUninstallPageBinding selectedBinding;

  @NonNull
  public final Toolbar toolbar;

  public ActivityPreSelectDiyUninstallPageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView checkHowToAddUrl, @NonNull TextView closeToSet,
      @NonNull FloatDiyUnistallControllerBinding controllerBinding, @NonNull TextView howToSet,
      @NonNull ScrollView preSelectGuide, @NonNull FloatDiyUninstallPageBinding selectedBinding,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.checkHowToAddUrl = checkHowToAddUrl;
    this.closeToSet = closeToSet;
    this.controllerBinding = controllerBinding;
    this.howToSet = howToSet;
    this.preSelectGuide = preSelectGuide;
    this.selectedBinding = selectedBinding;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreSelectDiyUninstallPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreSelectDiyUninstallPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only lends layout parameters. Attaching, if
    // requested, happens afterwards, and a null parent with attachToParent true would fail there
    // on addView.
    View root = inflater.inflate(R.layout.activity_pre_select_diy_uninstall_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreSelectDiyUninstallPageBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.check_how_to_add_url;
      TextView checkHowToAddUrl = ViewBindings.findChildViewById(rootView, id);
      if (checkHowToAddUrl == null) {
        break missingId;
      }

      id = R.id.close_to_set;
      TextView closeToSet = ViewBindings.findChildViewById(rootView, id);
      if (closeToSet == null) {
        break missingId;
      }

      id = R.id.controller;
      View controller = ViewBindings.findChildViewById(rootView, id);
      if (controller == null) {
        break missingId;
      }
      // Only the controller view is passed on, so the nested binding's lookups start from that
      // subtree, not from the page root.
      FloatDiyUnistallControllerBinding controllerBinding = FloatDiyUnistallControllerBinding.bind(controller);

      id = R.id.how_to_set;
      TextView howToSet = ViewBindings.findChildViewById(rootView, id);
      if (howToSet == null) {
        break missingId;
      }

      id = R.id.pre_select_guide;
      ScrollView preSelectGuide = ViewBindings.findChildViewById(rootView, id);
      if (preSelectGuide == null) {
        break missingId;
      }

      // This id is read from the Material library's R class, not the app's, so the layout's
      // selected view must carry that library-defined id.
      id = com.google.android.material.R.id.selected;
      View selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }
      FloatDiyUninstallPageBinding selectedBinding = FloatDiyUninstallPageBinding.bind(selected);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails this cast even after every
      // child view was found.
      return new ActivityPreSelectDiyUninstallPageBinding((RelativeLayout) rootView,
          checkHowToAddUrl, closeToSet, controllerBinding, howToSet, preSelectGuide, selectedBinding,
          toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/how_to_set, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
