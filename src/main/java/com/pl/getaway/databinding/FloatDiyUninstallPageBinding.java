/*
 * Binds an already inflated uninstall-page view tree whose root must be a
 * PageUninstallEditView.TouchFrameLayout. bind searches for twenty required children by id in a
 * fixed order. It throws naming the first one not found, and otherwise passes all of them to the
 * constructor. The root and the diy_content_text view stay reachable as fields, through rootView,
 * getRoot and diyContentText. bind takes a root the caller has already inflated.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.fragment.labs.page.PageUninstallEditView;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.KeyRelativeLayout;

public final class FloatDiyUninstallPageBinding implements ViewBinding {
  /**
   * Same object getRoot returns; final, so it cannot be swapped after construction.
   */
  @NonNull
  public final PageUninstallEditView.TouchFrameLayout rootView;

  /**
   * The diy_content_text view found by bind, the one child kept for outside use.
   */
  @NonNull
  public final TextView diyContentText;

  /**
   * Parameters follow the order of the lookups in bind; the constructor keeps rootView and
   * diyContentText.
   */
  public FloatDiyUninstallPageBinding(@NonNull PageUninstallEditView.TouchFrameLayout rootView,
      @NonNull LinearLayout confirmLayout, @NonNull TextView diyAppActivity,
      @NonNull TextView diyAppActivityTitle, @NonNull TextView diyAppContent,
      @NonNull ImageView diyAppIcon, @NonNull TextView diyAppName,
      @NonNull TextView diyAppNameTitle, @NonNull LinearLayout diyContent,
      @NonNull TextView diyContentAdd, @NonNull TextView diyContentBack,
      @NonNull TextView diyContentConfirm, @NonNull TextView diyContentDrugHint,
      @NonNull ImageView diyContentHint, @NonNull KeyRelativeLayout diyContentLayout,
      @NonNull TextView diyContentTest, @NonNull TextView diyContentText,
      @NonNull ImageView diyDeleteAppActivity, @NonNull ImageView diyDeleteAppName,
      @NonNull TextView diyNameTitle, @NonNull EditText name) {
    this.rootView = rootView;
    this.diyContentText = diyContentText;
  }

  @Override
  @NonNull
  public PageUninstallEditView.TouchFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Any one absent id aborts the whole bind with a NullPointerException, even if the other
   * nineteen exist.
   */
  @NonNull
  public static FloatDiyUninstallPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was not found.
    // For example, with diy_content absent, lookups stop at the eighth id and the message names
    // diy_content.
    missingId: {
      id = R.id.confirm_layout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing carries the id.
      LinearLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.diy_app_activity;
      TextView diyAppActivity = ViewBindings.findChildViewById(rootView, id);
      if (diyAppActivity == null) {
        break missingId;
      }

      id = R.id.diy_app_activity_title;
      TextView diyAppActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (diyAppActivityTitle == null) {
        break missingId;
      }

      id = R.id.diy_app_content;
      TextView diyAppContent = ViewBindings.findChildViewById(rootView, id);
      if (diyAppContent == null) {
        break missingId;
      }

      id = R.id.diy_app_icon;
      ImageView diyAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (diyAppIcon == null) {
        break missingId;
      }

      id = R.id.diy_app_name;
      TextView diyAppName = ViewBindings.findChildViewById(rootView, id);
      if (diyAppName == null) {
        break missingId;
      }

      id = R.id.diy_app_name_title;
      TextView diyAppNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (diyAppNameTitle == null) {
        break missingId;
      }

      id = R.id.diy_content;
      LinearLayout diyContent = ViewBindings.findChildViewById(rootView, id);
      if (diyContent == null) {
        break missingId;
      }

      id = R.id.diy_content_add;
      TextView diyContentAdd = ViewBindings.findChildViewById(rootView, id);
      if (diyContentAdd == null) {
        break missingId;
      }

      id = R.id.diy_content_back;
      TextView diyContentBack = ViewBindings.findChildViewById(rootView, id);
      if (diyContentBack == null) {
        break missingId;
      }

      id = R.id.diy_content_confirm;
      TextView diyContentConfirm = ViewBindings.findChildViewById(rootView, id);
      if (diyContentConfirm == null) {
        break missingId;
      }

      id = R.id.diy_content_drug_hint;
      TextView diyContentDrugHint = ViewBindings.findChildViewById(rootView, id);
      if (diyContentDrugHint == null) {
        break missingId;
      }

      id = R.id.diy_content_hint;
      ImageView diyContentHint = ViewBindings.findChildViewById(rootView, id);
      if (diyContentHint == null) {
        break missingId;
      }

      id = R.id.diy_content_layout;
      // The result is cast to the declared type at this assignment. A view with this id that is
      // not a KeyRelativeLayout throws ClassCastException instead of counting as missing.
      KeyRelativeLayout diyContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (diyContentLayout == null) {
        break missingId;
      }

      id = R.id.diy_content_test;
      TextView diyContentTest = ViewBindings.findChildViewById(rootView, id);
      if (diyContentTest == null) {
        break missingId;
      }

      id = R.id.diy_content_text;
      TextView diyContentText = ViewBindings.findChildViewById(rootView, id);
      if (diyContentText == null) {
        break missingId;
      }

      id = R.id.diy_delete_app_activity;
      ImageView diyDeleteAppActivity = ViewBindings.findChildViewById(rootView, id);
      if (diyDeleteAppActivity == null) {
        break missingId;
      }

      id = R.id.diy_delete_app_name;
      ImageView diyDeleteAppName = ViewBindings.findChildViewById(rootView, id);
      if (diyDeleteAppName == null) {
        break missingId;
      }

      id = R.id.diy_name_title;
      TextView diyNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (diyNameTitle == null) {
        break missingId;
      }

      id = R.id.name;
      // Here the name id must resolve to an EditText.
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast needs rootView to be a TouchFrameLayout; a different root type throws
      // ClassCastException even when all twenty children were found.
      return new FloatDiyUninstallPageBinding((PageUninstallEditView.TouchFrameLayout) rootView,
          confirmLayout, diyAppActivity, diyAppActivityTitle, diyAppContent, diyAppIcon, diyAppName,
          diyAppNameTitle, diyContent, diyContentAdd, diyContentBack, diyContentConfirm,
          diyContentDrugHint, diyContentHint, diyContentLayout, diyContentTest, diyContentText,
          diyDeleteAppActivity, diyDeleteAppName, diyNameTitle, name);
    }
    // Reached only through a break; getResourceName expands the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
