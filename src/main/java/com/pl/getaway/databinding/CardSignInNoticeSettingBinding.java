/*
 * Gives typed access to the sign-in reminder card: its root LinearLayout, a SwitchTextView and a
 * text view used for the reminder time. inflate builds the views from the layout resource and
 * passes the root to bind. bind finds the switch first and then the time view, and builds the
 * binding only when both exist. Otherwise bind throws an exception that names the first missing
 * resource.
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

public final class CardSignInNoticeSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView noticeSignIn;

  @NonNull
  public final AppCompatTextView noticeSignInTime;

  public CardSignInNoticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull SwitchTextView noticeSignIn,
      @NonNull AppCompatTextView noticeSignInTime) {
    this.rootView = rootView;
    this.noticeSignIn = noticeSignIn;
    this.noticeSignInTime = noticeSignInTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSignInNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment is done below, so the root is never
    // added twice.
    View root = inflater.inflate(R.layout.card_sign_in_notice_setting, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSignInNoticeSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      // The root is cast before the lookups, so a root of another type throws ClassCastException
      // before any child search.
      LinearLayout root = (LinearLayout) rootView;
      id = R.id.notice_sign_in;
      SwitchTextView noticeSignIn = ViewBindings.findChildViewById(rootView, id);
      if (noticeSignIn == null) {
        break missingId;
      }

      // This lookup runs only after notice_sign_in is found, so when both children are absent the
      // error names notice_sign_in.
      id = R.id.notice_sign_in_time;
      AppCompatTextView noticeSignInTime = ViewBindings.findChildViewById(rootView, id);
      if (noticeSignInTime == null) {
        break missingId;
      }

      // The root fills both LinearLayout parameters; only the first becomes rootView.
      return new CardSignInNoticeSettingBinding(root, root, noticeSignIn,
          noticeSignInTime);
    }
    // For example, if only notice_sign_in_time is absent, id still holds it, and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
