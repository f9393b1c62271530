/*
 * Wraps the inflated email sign-up layout, whose root must be a LinearLayout, and holds typed
 * references to its seven child views: three TextInputEditText fields, two TextViews, a Button and
 * the Toolbar. Both inflate overloads lead into bind. bind looks up each view by id under the root
 * and then either builds the binding or throws when a view is absent. Every field is final and set
 * once by the constructor, so a binding keeps pointing at the view tree it was bound to.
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
import com.pl.getaway.getaway.fast.R;

public final class ActivitySignUpEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextView jumpToLogin;

  @NonNull
  public final Button login;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText passwordConfirm;

  @NonNull
  public final TextView signInPhone;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores the references it is given; bind calls it after every lookup has succeeded.
   */
  public ActivitySignUpEmailBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText email, @NonNull TextView jumpToLogin, @NonNull Button login,
      @NonNull TextInputEditText password, @NonNull TextInputEditText passwordConfirm,
      @NonNull TextView signInPhone, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.email = email;
    this.jumpToLogin = jumpToLogin;
    this.login = login;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.signInPhone = signInPhone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the call returns the inflated layout root rather than the parent, which is
    // what bind needs; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_sign_up_email, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so parent must be non-null whenever
      // attachToParent is true or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run in a fixed order, so when several views are absent the exception names the
    // one checked first; with both email and toolbar gone, it reports email.
    missingId: {
      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.jump_to_login;
      TextView jumpToLogin = ViewBindings.findChildViewById(rootView, id);
      if (jumpToLogin == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_confirm;
      TextInputEditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.sign_in_phone;
      TextView signInPhone = ViewBindings.findChildViewById(rootView, id);
      if (signInPhone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new ActivitySignUpEmailBinding((LinearLayout) rootView, email, jumpToLogin, login,
          password, passwordConfirm, signInPhone, toolbar);
    }
    // Turns the numeric id into its package:type/entry resource name so the message points at the
    // layout entry; getResourceName itself throws if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout that no longer matches the binding at bind time, before any
    // caller reads a field that would otherwise be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
