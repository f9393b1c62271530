/*
 * Binds the child views of a LinearLayout-rooted form into typed final fields: two CardView
 * sections with divider titles, an attachment RecyclerView, a reason EditText with a hint, action
 * TextViews and a toolbar. The inflate overloads inflate the layout and hand the root to bind, and
 * callers can also call bind directly on an existing root. bind checks thirteen ids in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first id it
 * could not find. Once built, the binding holds the same view references for its whole life.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;

public final class ActivityPresentsToGetSubmitBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DividerCard attachDivider;

  @NonNull
  public final CardView attachLayout;

  @NonNull
  public final RecyclerView attachList;

  @NonNull
  public final ImageView contentDelete;

  @NonNull
  public final TextView gotoGet;

  @NonNull
  public final TextView gotoPayment;

  @NonNull
  public final TextView process;

  @NonNull
  public final DividerCard processTitle;

  @NonNull
  public final DividerCard reasonDivider;

  @NonNull
  public final TextView reasonHint;

  @NonNull
  public final CardView reasonLayout;

  @NonNull
  public final EditText reasonUrl;

  @NonNull
  public final Toolbar toolbar;

  /**
   * bind passes the same LinearLayout for both rootView and linearLayout, so the root also serves
   * as the outer linear container.
   */
  public ActivityPresentsToGetSubmitBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout,
      @NonNull DividerCard attachDivider, @NonNull CardView attachLayout,
      @NonNull RecyclerView attachList, @NonNull ImageView contentDelete,
      @NonNull TextView gotoGet, @NonNull TextView gotoPayment, @NonNull TextView process,
      @NonNull DividerCard processTitle, @NonNull DividerCard reasonDivider,
      @NonNull TextView reasonHint, @NonNull CardView reasonLayout, @NonNull EditText reasonUrl,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.attachDivider = attachDivider;
    this.attachLayout = attachLayout;
    this.attachList = attachList;
    this.contentDelete = contentDelete;
    this.gotoGet = gotoGet;
    this.gotoPayment = gotoPayment;
    this.process = process;
    this.processTitle = processTitle;
    this.reasonDivider = reasonDivider;
    this.reasonHint = reasonHint;
    this.reasonLayout = reasonLayout;
    this.reasonUrl = reasonUrl;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresentsToGetSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresentsToGetSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated view, with the parent, if any,
    // supplying only layout params; addView then attaches it when asked, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_presents_to_get_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresentsToGetSubmitBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup fails and breaks out, id names exactly
    // that missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a single id is checked.
      LinearLayout rootView_ = (LinearLayout) rootView;
      id = R.id.attach_divider;
      // findChildViewById returns null when no view under the root has this id; each null ends the
      // block early and skips the remaining lookups.
      DividerCard attachDivider = ViewBindings.findChildViewById(rootView, id);
      if (attachDivider == null) {
        break missingId;
      }

      id = R.id.attach_layout;
      CardView attachLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachLayout == null) {
        break missingId;
      }

      id = R.id.attach_list;
      RecyclerView attachList = ViewBindings.findChildViewById(rootView, id);
      if (attachList == null) {
        break missingId;
      }

      id = R.id.content_delete;
      ImageView contentDelete = ViewBindings.findChildViewById(rootView, id);
      if (contentDelete == null) {
        break missingId;
      }

      id = R.id.goto_get;
      TextView gotoGet = ViewBindings.findChildViewById(rootView, id);
      if (gotoGet == null) {
        break missingId;
      }

      id = R.id.goto_payment;
      TextView gotoPayment = ViewBindings.findChildViewById(rootView, id);
      if (gotoPayment == null) {
        break missingId;
      }

      id = R.id.process;
      TextView process = ViewBindings.findChildViewById(rootView, id);
      if (process == null) {
        break missingId;
      }

      id = R.id.process_title;
      DividerCard processTitle = ViewBindings.findChildViewById(rootView, id);
      if (processTitle == null) {
        break missingId;
      }

      id = R.id.reason_divider;
      DividerCard reasonDivider = ViewBindings.findChildViewById(rootView, id);
      if (reasonDivider == null) {
        break missingId;
      }

      id = R.id.reason_hint;
      TextView reasonHint = ViewBindings.findChildViewById(rootView, id);
      if (reasonHint == null) {
        break missingId;
      }

      id = R.id.reason_layout;
      CardView reasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonLayout == null) {
        break missingId;
      }

      id = R.id.reason_url;
      EditText reasonUrl = ViewBindings.findChildViewById(rootView, id);
      if (reasonUrl == null) {
        break missingId;
      }

      // This is the last of the thirteen required lookups; getting past it means the return below
      // is reached with all views found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPresentsToGetSubmitBinding(rootView_, rootView_, attachDivider,
          attachLayout, attachList, contentDelete, gotoGet, gotoPayment, process, processTitle,
          reasonDivider, reasonHint, reasonLayout, reasonUrl, toolbar);
    }
    // For example, if the reason EditText is absent, id still equals R.id.reason_url and the
    // message ends with id/reason_url, naming the view to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
