/*
 * Wraps the inflated phone sign-up layout, rooted in a LinearLayout, and holds typed references to
 * its ten child views. These are four TextInputEditText fields, three TextViews, an ImageView, a
 * Button and the Toolbar. Both inflate overloads lead into bind, which checks the views one at a
 * time in a fixed order. bind either constructs the binding or throws, naming the first id it
 * could not find. Because every field is final and set only by the constructor, a finished binding
 * never holds a null view.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pl.getaway.getaway.fast.R;

public final class ActivitySignUpPhoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText imageVerifyCode;

  @NonNull
  public final TextView jumpToLogin;

  @NonNull
  public final Button login;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final ImageView sendImageVerifyCode;

  @NonNull
  public final TextView sendVerifyCode;

  @NonNull
  public final TextView signInEmail;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText verifyCode;

  /**
   * Only stores the eleven references; bind calls it once all ten child lookups have returned
   * non-null views.
   */
  public ActivitySignUpPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText imageVerifyCode, @NonNull TextView jumpToLogin,
      @NonNull Button login, @NonNull TextInputEditText password, @NonNull TextInputEditText phone,
      @NonNull ImageView sendImageVerifyCode, @NonNull TextView sendVerifyCode,
      @NonNull TextView signInEmail, @NonNull Toolbar toolbar,
      @NonNull TextInputEditText verifyCode) {
    this.rootView = rootView;
    this.imageVerifyCode = imageVerifyCode;
    this.jumpToLogin = jumpToLogin;
    this.login = login;
    this.password = password;
    this.phone = phone;
    this.sendImageVerifyCode = sendImageVerifyCode;
    this.sendVerifyCode = sendVerifyCode;
    this.signInEmail = signInEmail;
    this.toolbar = toolbar;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root has no parent layout params and is left detached for the caller
    // to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated LinearLayout as the return value that bind receives; with true,
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_sign_up_phone, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true, otherwise addView throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The check order decides the reported id: if image_verify_code and verify_code are both
    // absent, image_verify_code is named because it is looked up first.
    missingId: {
      id = R.id.image_verify_code;
      TextInputEditText imageVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (imageVerifyCode == null) {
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

      id = R.id.phone;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.send_image_verify_code;
      // findChildViewById is generic, so if this id belongs to a view that is not an ImageView,
      // the assignment throws ClassCastException rather than taking the missing-view path.
      ImageView sendImageVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (sendImageVerifyCode == null) {
        break missingId;
      }

      id = R.id.send_verify_code;
      TextView sendVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (sendVerifyCode == null) {
        break missingId;
      }

      id = R.id.sign_in_email;
      TextView signInEmail = ViewBindings.findChildViewById(rootView, id);
      if (signInEmail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.verify_code;
      TextInputEditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown even though every child was found.
      return new ActivitySignUpPhoneBinding((LinearLayout) rootView, imageVerifyCode, jumpToLogin,
          login, password, phone, sendImageVerifyCode, sendVerifyCode, signInEmail, toolbar,
          verifyCode);
    }
    // Converts the id of the failed lookup into its resource entry name for the message; an id
    // unknown to the resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carries the missing id, so a layout change that drops or renames a view
    // fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
