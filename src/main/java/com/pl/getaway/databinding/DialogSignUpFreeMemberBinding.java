/*
 * Binds a dialog layout with a RelativeLayout root to typed references for its button, its close
 * image and its auto-fit text views. Both inflate overloads build the view tree from the layout
 * resource and hand it to bind. bind looks up six required child ids in a fixed order and then
 * constructs the binding, or throws an exception naming the first id it did not find. After
 * inflating, callers read the public fields, and getRoot returns the view to place in the dialog.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class DialogSignUpFreeMemberBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton checkVip;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView_AutoFit freeMember;

  @NonNull
  public final TextView_AutoFit subtitle;

  public DialogSignUpFreeMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton checkVip, @NonNull ImageView close,
      @NonNull TextView_AutoFit freeMember, @NonNull LinearLayout freeMemberLayout,
      @NonNull TextView_AutoFit subtitle, @NonNull TextView_AutoFit title) {
    this.rootView = rootView;
    this.checkVip = checkVip;
    this.close = close;
    this.freeMember = freeMember;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignUpFreeMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignUpFreeMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent is passed only so the inflater can build layout params; attaching happens separately,
    // so attachToRoot must be false when parent is null.
    View root = inflater.inflate(R.layout.dialog_sign_up_free_member, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignUpFreeMemberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id pointing at
    // the first view that was not found.
    missingId: {
      id = R.id.check_vip;
      AppCompatButton checkVip = ViewBindings.findChildViewById(rootView, id);
      if (checkVip == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.free_member;
      // findChildViewById is generic, so this assignment casts the found view; a view of a
      // different class in the layout throws ClassCastException here instead of breaking out.
      TextView_AutoFit freeMember = ViewBindings.findChildViewById(rootView, id);
      if (freeMember == null) {
        break missingId;
      }

      id = R.id.free_member_layout;
      LinearLayout freeMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeMemberLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView_AutoFit subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The title id is resolved through a library's R class rather than the app's, yet the view
      // must still be present in this layout.
      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new DialogSignUpFreeMemberBinding((RelativeLayout) rootView, checkVip, close,
          freeMember, freeMemberLayout, subtitle, title);
    }
    // Example: if check_vip and close are found but free_member is not, id equals R.id.free_member
    // here and its resource name, in package:type/entry form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
