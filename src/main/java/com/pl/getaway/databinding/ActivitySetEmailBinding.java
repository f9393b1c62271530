/*
 * Binds the set-email form, made up of email and password input fields, a confirm button and a
 * toolbar, under a LinearLayout root. inflate turns the layout resource into views and passes the
 * root to bind. bind checks each required child in turn and returns a binding only when all four
 * exist. Otherwise it throws, naming the first missing resource ID.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pl.getaway.getaway.fast.R;

public final class ActivitySetEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final Toolbar toolbar;

  public ActivitySetEmailBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull TextInputEditText email, @NonNull TextInputEditText password,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.email = email;
    this.password = password;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent contributes only layout params. Attaching, when
    // requested, happens separately so that bind sees the layout root.
    View root = inflater.inflate(R.layout.activity_set_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetEmailBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a break carry the missing view's ID to the error message.
    // The confirm, email, password, toolbar order decides which of several missing views is
    // reported.
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // email and password share a type, so swapping them here would compile yet bind each field
      // to the other input.
      return new ActivitySetEmailBinding((LinearLayout) rootView, confirm, email, password,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
