/*
 * Binds the password settings card. inflate creates the card_self_control_password_setting layout
 * and hands its root to bind. bind requires two descendants, lock_screen_type and set_lock_screen,
 * and throws if either is absent. The binding exposes only the root LinearLayout through its field
 * and getRoot.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardSelfControlPasswordSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CardSelfControlPasswordSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout passwordSettingRoot, @NonNull AppCompatTextView lockScreenType,
      @NonNull SwitchTextView setLockScreen) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSelfControlPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never added by the inflater itself; it is added to parent just below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.card_self_control_password_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSelfControlPasswordSettingBinding bind(@NonNull View rootView) {
    LinearLayout passwordSettingRoot = (LinearLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // lock_screen_type is looked up first. Any null result breaks out of this block and skips the
    // constructor call, so a binding is returned only when both views exist.
    missingId: {
      id = R.id.lock_screen_type;
      AppCompatTextView lockScreenType = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenType == null) {
        break missingId;
      }

      id = R.id.set_lock_screen;
      SwitchTextView setLockScreen = ViewBindings.findChildViewById(rootView, id);
      if (setLockScreen == null) {
        break missingId;
      }

      return new CardSelfControlPasswordSettingBinding((LinearLayout) rootView, passwordSettingRoot,
          lockScreenType, setLockScreen);
    }
    // getResourceName turns the int id of the failed lookup into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
