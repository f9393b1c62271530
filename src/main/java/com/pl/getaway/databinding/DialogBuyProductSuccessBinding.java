/*
 * Turns the dialog_buy_product_success layout, a LinearLayout with a done button, subtitle, title
 * and title icon, into typed fields. The one-argument inflate passes no parent and no attach to
 * the full inflate. That method builds the tree and hands it to bind. bind looks up the four
 * children in order and either builds the binding or throws with the name of the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class DialogBuyProductSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView_AutoFit title;

  @NonNull
  public final ImageView titleIcon;

  public DialogBuyProductSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull Button doneButton, @NonNull TextView subtitle, @NonNull TextView_AutoFit title,
      @NonNull ImageView titleIcon) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.subtitle = subtitle;
    this.title = title;
    this.titleIcon = titleIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBuyProductSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent must stay false here: true together with the null parent would call addView
    // on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuyProductSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, a non-null parent only supplies layout params, and the addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.dialog_buy_product_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a layout that lacks a child throws even when its
    // root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static DialogBuyProductSuccessBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Every null lookup exits this labelled block with id still set; for example, a missing
    // title_icon skips the return and reaches the throw naming title_icon.
    missingId: {
      id = R.id.done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // This id is read from cn.leancloud.R. The lookup compares numeric ids only, so it matches
      // whichever child of this layout carries that value.
      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      return new DialogBuyProductSuccessBinding((LinearLayout) rootView, doneButton, subtitle,
          title, titleIcon);
    }
    // Converts the failing id to its resource name and throws, so a caller never receives a
    // binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
