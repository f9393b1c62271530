/*
 * Binds the set-nickname form under a LinearLayout root: a confirm button, a TextInputEditText
 * exposed as email, and a toolbar. inflate builds the layout and always passes its root to bind.
 * bind looks up the three children in order and constructs the binding only if all are found.
 * Otherwise it throws with the resource name of the first absent one.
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

public final class ActivitySetNickNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final Toolbar toolbar;

  public ActivitySetNickNameBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull TextInputEditText email, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.email = email;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it is a separate step, so bind
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_set_nick_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetNickNameBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being searched for, so breaking out leaves it pointing at the missing view.
    // Because lookups stop at the first failure, only one missing view is ever reported.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout and throws ClassCastException
      // otherwise.
      return new ActivitySetNickNameBinding((LinearLayout) rootView, confirm, email, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
