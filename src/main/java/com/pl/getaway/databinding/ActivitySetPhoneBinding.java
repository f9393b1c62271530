/*
 * Binds the activity_set_phone layout to typed view fields. The inflate overloads inflate the
 * layout without attaching it, add it to the parent only when asked, and pass the root to bind.
 * bind looks up the seven required children by id and builds the binding only when every one is
 * found; otherwise it throws a NullPointerException naming the first missing id. The constructor
 * only stores references, so the fields are fixed once built, and getRoot returns the LinearLayout
 * root.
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

public final class ActivitySetPhoneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextInputEditText imageVerifyCode;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final ImageView sendImageVerifyCode;

  @NonNull
  public final TextView sendVerifyCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText verifyCode;

  /**
   * Stores the given views without checking them; bind is the path that confirms each one exists
   * before calling this.
   */
  public ActivitySetPhoneBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull TextInputEditText imageVerifyCode, @NonNull TextInputEditText phone,
      @NonNull ImageView sendImageVerifyCode, @NonNull TextView sendVerifyCode,
      @NonNull Toolbar toolbar, @NonNull TextInputEditText verifyCode) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.imageVerifyCode = imageVerifyCode;
    this.phone = phone;
    this.sendImageVerifyCode = sendImageVerifyCode;
    this.sendVerifyCode = sendVerifyCode;
    this.toolbar = toolbar;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes from the XML have nothing to be resolved
    // against, so no layout params are generated for it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, and it
    // makes inflate return the layout's own root rather than the parent, which bind needs. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_set_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it.
    int id;
    missingId: {
      id = R.id.confirm;
      // Lookups run in a fixed order, so when several views are missing the reported id is the
      // earliest in this sequence, starting with confirm.
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.image_verify_code;
      TextInputEditText imageVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (imageVerifyCode == null) {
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

      id = R.id.verify_code;
      TextInputEditText verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivitySetPhoneBinding((LinearLayout) rootView, confirm, imageVerifyCode, phone,
          sendImageVerifyCode, sendVerifyCode, toolbar, verifyCode);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
