/*
 * Gives typed, final references to the views of R.layout.activity_forget_phone_password, a form
 * with eleven required child views. The inflate overloads create the tree, and bind checks every
 * required id in a fixed order before the constructor stores ten of them. A missing view stops
 * binding with a NullPointerException that names the first absent id. Because the fields are
 * final, the binding stays tied to the one view tree it was built from.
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
import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.getaway.fast.R;

public final class ActivityForgetPhonePasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button forgetPassword;

  @NonNull
  public final TextInputEditText imageVerifyCode;

  @NonNull
  public final TextView jumpToLogin;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final ImageView sendImageVerifyCode;

  @NonNull
  public final TextView sendVerifyCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView useEmail;

  @NonNull
  public final TextInputEditText verifyCode;

  /**
   * emailLayout must be passed and must exist in the layout, but the constructor keeps no field
   * for it. It is reachable only by searching rootView. The other ten views each map to one final
   * field.
   */
  public ActivityForgetPhonePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout emailLayout, @NonNull Button forgetPassword,
      @NonNull TextInputEditText imageVerifyCode, @NonNull TextView jumpToLogin,
      @NonNull TextInputEditText password, @NonNull TextInputEditText phone,
      @NonNull ImageView sendImageVerifyCode, @NonNull TextView sendVerifyCode,
      @NonNull Toolbar toolbar, @NonNull TextView useEmail,
      @NonNull TextInputEditText verifyCode) {
    this.rootView = rootView;
    this.forgetPassword = forgetPassword;
    this.imageVerifyCode = imageVerifyCode;
    this.jumpToLogin = jumpToLogin;
    this.password = password;
    this.phone = phone;
    this.sendImageVerifyCode = sendImageVerifyCode;
    this.sendVerifyCode = sendVerifyCode;
    this.toolbar = toolbar;
    this.useEmail = useEmail;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPhonePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPhonePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; the explicit addView then
    // attaches the root when asked. With attachToParent true and a null parent, the call cannot
    // succeed.
    View root = inflater.inflate(R.layout.activity_forget_phone_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPhonePasswordBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical order of id name, not in layout order, and stop at the first
    // miss. For example, if both phone and verify_code are absent, id is left at R.id.phone and
    // only phone is reported. Fixing it then exposes verify_code on the next run.
    missingId: {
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

      id = R.id.image_verify_code;
      // Each declared type must match the view in the layout. findChildViewById returns a generic
      // type, so a view of a different class at this id fails with ClassCastException on
      // assignment rather than with the missing-view message.
      TextInputEditText imageVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (imageVerifyCode == null) {
        break missingId;
      }

      id = R.id.jump_to_login;
      TextView jumpToLogin = ViewBindings.findChildViewById(rootView, id);
      if (jumpToLogin == null) {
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
      ImageView sendImageVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (sendImageVerifyCode == null) {
        break missingId;
      }

      id = R.id.send_verify_code;
      TextView sendVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (sendVerifyCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.use_email;
      TextView useEmail = ViewBindings.findChildViewById(rootView, id);
      if (useEmail == null) {
        break missingId;
      }

      id = R.id.verify_code;
      TextInputEditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout. The argument order must
      // match the constructor's parameter order exactly, and several neighbouring parameters share
      // a type, so a swap would still compile.
      return new ActivityForgetPhonePasswordBinding((LinearLayout) rootView, emailLayout,
          forgetPassword, imageVerifyCode, jumpToLogin, password, phone, sendImageVerifyCode,
          sendVerifyCode, toolbar, useEmail, verifyCode);
    }
    // Reached only through a break, with id holding the first id that was not found.
    // getResourceName turns it into a package:id/entry string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
