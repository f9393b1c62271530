/*
 * Binds the views of the bottom_dialog_pomo_run_type layout to typed final fields: a hint image, a
 * radio group and three radio buttons. The layout's root is a LinearLayout. Both inflate overloads
 * end in bind, and so does code that already holds an inflated root. bind looks up each child by
 * ID and either builds the binding or throws, naming the first view it could not find. After
 * construction the fields never change, so one instance stays tied to one view tree.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class BottomDialogPomoRunTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView hint;

  @NonNull
  public final RadioGroup punishTypeGroup;

  @NonNull
  public final AppCompatRadioButton runTypeAutoNotice;

  @NonNull
  public final AppCompatRadioButton runTypeAutoStart;

  @NonNull
  public final AppCompatRadioButton runTypeManually;

  /**
   * Only stores the views it is given and does no lookups of its own. The views are normally
   * supplied by bind, which has already checked that none of them is null.
   */
  public BottomDialogPomoRunTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView hint,
      @NonNull RadioGroup punishTypeGroup, @NonNull AppCompatRadioButton runTypeAutoNotice,
      @NonNull AppCompatRadioButton runTypeAutoStart,
      @NonNull AppCompatRadioButton runTypeManually) {
    this.rootView = rootView;
    this.hint = hint;
    this.punishTypeGroup = punishTypeGroup;
    this.runTypeAutoNotice = runTypeAutoNotice;
    this.runTypeAutoStart = runTypeAutoStart;
    this.runTypeManually = runTypeManually;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogPomoRunTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogPomoRunTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params; the
    // addView below does the attaching. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_dialog_pomo_run_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogPomoRunTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A break from this labeled block therefore
    // leaves id holding the view that was missing. Lookups run in the order written, so if both
    // hint and run_type_manually are absent, only hint is reported.
    missingId: {
      id = R.id.hint;
      ImageView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.punish_type_group;
      RadioGroup punishTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (punishTypeGroup == null) {
        break missingId;
      }

      id = R.id.run_type_auto_notice;
      AppCompatRadioButton runTypeAutoNotice = ViewBindings.findChildViewById(rootView, id);
      if (runTypeAutoNotice == null) {
        break missingId;
      }

      id = R.id.run_type_auto_start;
      AppCompatRadioButton runTypeAutoStart = ViewBindings.findChildViewById(rootView, id);
      if (runTypeAutoStart == null) {
        break missingId;
      }

      id = R.id.run_type_manually;
      AppCompatRadioButton runTypeManually = ViewBindings.findChildViewById(rootView, id);
      if (runTypeManually == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. A root of any other type fails here
      // with ClassCastException instead of the missing-view message.
      return new BottomDialogPomoRunTypeBinding((LinearLayout) rootView, hint, punishTypeGroup,
          runTypeAutoNotice, runTypeAutoStart, runTypeManually);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into a
    // readable package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
