/*
 * Binds the change-password form under a LinearLayout root. The form has three TextInputEditText
 * fields for the old password, new password and confirmation, plus a confirm button and a toolbar.
 * inflate builds the layout and passes the root to bind. bind looks up the five children in order
 * and returns a binding only when all exist; otherwise it throws with the first missing resource
 * name.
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

public final class ActivitySetPasswordAcrivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextInputEditText oldPassword;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText passwordConfirm;

  @NonNull
  public final Toolbar toolbar;

  /**
   * oldPassword, password and passwordConfirm share one type. Their order here must match the call
   * in bind, or the fields would point at the wrong inputs without any compile error.
   */
  public ActivitySetPasswordAcrivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirm, @NonNull TextInputEditText oldPassword,
      @NonNull TextInputEditText password, @NonNull TextInputEditText passwordConfirm,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.oldPassword = oldPassword;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordAcrivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordAcrivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_set_password_acrivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordAcrivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID before searching, so a break leaves id naming the missing view.
    // With the order confirm, old_password, password, password_confirm, toolbar, a layout lacking
    // both password inputs reports password first.
    missingId: {
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.old_password;
      TextInputEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's positional order. The rootView cast throws
      // ClassCastException if the layout's top element is not a LinearLayout.
      return new ActivitySetPasswordAcrivityBinding((LinearLayout) rootView, confirm, oldPassword,
          password, passwordConfirm, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
