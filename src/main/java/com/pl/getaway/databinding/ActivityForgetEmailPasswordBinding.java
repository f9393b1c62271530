/*
 * Gives typed, final references to the views of R.layout.activity_forget_email_password so callers
 * need no id lookups of their own. Either inflate overload builds the view tree and passes it to
 * bind. bind resolves each required child by id and hands them to the constructor. If a required
 * child is absent, bind fails with a NullPointerException. Because the fields are final, one
 * binding always reflects the single view tree it was built from.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.getaway.fast.R;

public final class ActivityForgetEmailPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final Button forgetPassword;

  @NonNull
  public final TextView jumpToLogin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView usePhone;

  /**
   * Receives views that bind has already resolved. emailLayout is in the parameter list, and bind
   * requires that view to exist, but no field keeps it, so callers can reach it only through
   * rootView.
   */
  public ActivityForgetEmailPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout,
      @NonNull Button forgetPassword, @NonNull TextView jumpToLogin, @NonNull Toolbar toolbar,
      @NonNull TextView usePhone) {
    this.rootView = rootView;
    this.email = email;
    this.forgetPassword = forgetPassword;
    this.jumpToLogin = jumpToLogin;
    this.toolbar = toolbar;
    this.usePhone = usePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetEmailPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetEmailPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so parent only supplies layout params for the root here,
    // and the add happens explicitly below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_forget_email_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetEmailPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, and the lookups stop at the first miss. A
    // break out of this labelled block therefore leaves id naming the first view that was not
    // found.
    missingId: {
      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.forget_password;
      Button forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.jump_to_login;
      TextView jumpToLogin = ViewBindings.findChildViewById(rootView, id);
      if (jumpToLogin == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.use_phone;
      TextView usePhone = ViewBindings.findChildViewById(rootView, id);
      if (usePhone == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. A root of another type passes
      // every lookup and then fails here with ClassCastException.
      return new ActivityForgetEmailPasswordBinding((LinearLayout) rootView, email, emailLayout,
          forgetPassword, jumpToLogin, toolbar, usePhone);
    }
    // Turns the failing id into its resource name of the form package:id/entry. For example, a
    // missing forget_password gives a message ending in id/forget_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
