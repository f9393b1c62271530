/*
 * Binds the child views of a RelativeLayout-rooted screen (an EditText, a toolbar and several
 * TextViews) into typed final fields. Callers either use one of the inflate overloads, which
 * inflate the layout and end in bind, or hand an already inflated root straight to bind. bind
 * looks up each required id in a fixed order and either builds the binding or throws naming the
 * first id it could not find. The constructor only stores references, so the fields never change
 * after bind returns.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;

public final class ActivityPresentMemberHelpMeWriteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView changeDemo;

  @NonNull
  public final TextView copy;

  @NonNull
  public final TextView deleteDraft;

  @NonNull
  public final EditText helpMeWriteEt;

  @NonNull
  public final TextView saveDraft;

  @NonNull
  public final Toolbar toolbar;

  /**
   * bind calls this only after all eight lookups have returned non-null views, so each argument is
   * a live child of rootView.
   */
  public ActivityPresentMemberHelpMeWriteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView changeDemo, @NonNull ScrollView contentLayout, @NonNull TextView copy,
      @NonNull TextView deleteDraft, @NonNull EditText helpMeWriteEt,
      @NonNull DividerCard helpMeWriteTitle, @NonNull TextView saveDraft,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.changeDemo = changeDemo;
    this.copy = copy;
    this.deleteDraft = deleteDraft;
    this.helpMeWriteEt = helpMeWriteEt;
    this.saveDraft = saveDraft;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresentMemberHelpMeWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresentMemberHelpMeWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater uses the parent, when given, only to build
    // layout params and returns the inflated view itself; attaching is then done by addView, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_present_member_help_me_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresentMemberHelpMeWriteBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so a break out of the labeled block leaves it pointing at
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.change_demo;
      TextView changeDemo = ViewBindings.findChildViewById(rootView, id);
      if (changeDemo == null) {
        break missingId;
      }

      // This id is read from another package's R class, not the app's, so the layout's view must
      // carry that same id value for the lookup to succeed.
      id = com.huawei.updatesdk.R.id.content_layout;
      ScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.copy;
      TextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.delete_draft;
      TextView deleteDraft = ViewBindings.findChildViewById(rootView, id);
      if (deleteDraft == null) {
        break missingId;
      }

      id = R.id.help_me_write_et;
      EditText helpMeWriteEt = ViewBindings.findChildViewById(rootView, id);
      if (helpMeWriteEt == null) {
        break missingId;
      }

      id = R.id.help_me_write_title;
      DividerCard helpMeWriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpMeWriteTitle == null) {
        break missingId;
      }

      id = R.id.save_draft;
      TextView saveDraft = ViewBindings.findChildViewById(rootView, id);
      if (saveDraft == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails here with ClassCastException instead of the missing-id message.
      return new ActivityPresentMemberHelpMeWriteBinding((RelativeLayout) rootView, changeDemo,
          contentLayout, copy, deleteDraft, helpMeWriteEt, helpMeWriteTitle, saveDraft, toolbar);
    }
    // getResourceName turns the int id into a package:type/entry name; for example, a layout
    // without the copy view yields a message ending in id/copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
