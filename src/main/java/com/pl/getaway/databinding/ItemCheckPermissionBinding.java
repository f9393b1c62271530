/*
 * Holds typed references to the views of a layout whose root is a LinearLayout. bind looks up six
 * children by id in a fixed order and throws a NullPointerException naming the first one that is
 * absent. When all six are found, it builds the holder, which keeps the root, the hint view, the
 * had_set image, and the sequence text with its layout. getRoot returns the root.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.HintTextView;

public final class ItemCheckPermissionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HintTextView checkPermissionHint;

  @NonNull
  public final ImageView hadSet;

  @NonNull
  public final TextView sequence;

  @NonNull
  public final RelativeLayout sequenceLayout;

  public ItemCheckPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull HintTextView checkPermissionHint, @NonNull ImageView clickGuide,
      @NonNull ImageView hadSet, @NonNull TextView secquence,
      @NonNull RelativeLayout secquenceLayout, @NonNull ImageView undetectable) {
    this.rootView = rootView;
    this.checkPermissionHint = checkPermissionHint;
    this.hadSet = hadSet;
    // sequence holds the view found under R.id.secquence, and sequenceLayout holds the one under
    // R.id.secquence_layout, so search for the id spelling when tracing them to the layout.
    this.sequence = secquence;
    this.sequenceLayout = secquenceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * All six ids, click_guide and undetectable included, must be present under rootView; if either
   * is dropped from the layout, bind throws.
   */
  @NonNull
  public static ItemCheckPermissionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and is reported below.
    int id;
    missingId: {
      id = R.id.check_permission_hint;
      HintTextView checkPermissionHint = ViewBindings.findChildViewById(rootView, id);
      if (checkPermissionHint == null) {
        break missingId;
      }

      id = R.id.click_guide;
      ImageView clickGuide = ViewBindings.findChildViewById(rootView, id);
      if (clickGuide == null) {
        break missingId;
      }

      id = R.id.had_set;
      ImageView hadSet = ViewBindings.findChildViewById(rootView, id);
      if (hadSet == null) {
        break missingId;
      }

      id = R.id.secquence;
      TextView secquence = ViewBindings.findChildViewById(rootView, id);
      if (secquence == null) {
        break missingId;
      }

      id = R.id.secquence_layout;
      RelativeLayout secquenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (secquenceLayout == null) {
        break missingId;
      }

      id = R.id.undetectable;
      ImageView undetectable = ViewBindings.findChildViewById(rootView, id);
      if (undetectable == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemCheckPermissionBinding((LinearLayout) rootView, checkPermissionHint,
          clickGuide, hadSet, secquence, secquenceLayout, undetectable);
    }
    // id holds the lookup that returned null; getResourceName turns it into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
