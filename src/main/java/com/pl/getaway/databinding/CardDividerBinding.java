/*
 * Binds the card_divider layout: a LinearLayout root with an ImageView child, a TextView child and
 * an AppCompatImageView child. inflate creates the tree and delegates to bind, which finds the
 * children by id. bind stops at the first missing child with a NullPointerException naming it;
 * otherwise it fills the fields through the constructor.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class CardDividerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dividerIv;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout dividerRoot;

  @NonNull
  public final TextView dividerTitle;

  /**
   * Filled from the view with id hint_iv. The constructor receives it as hintIv and stores it
   * under this field name.
   */
  @NonNull
  public final AppCompatImageView hintIcon;

  public CardDividerBinding(@NonNull LinearLayout rootView, @NonNull ImageView dividerIv,
      @NonNull LinearLayout dividerRoot, @NonNull TextView dividerTitle,
      @NonNull AppCompatImageView hintIv) {
    this.rootView = rootView;
    this.dividerIv = dividerIv;
    this.dividerRoot = dividerRoot;
    this.dividerTitle = dividerTitle;
    this.hintIcon = hintIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only shapes the layout parameters; addView then
    // attaches it and requires parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.card_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDividerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.divider_iv;
      ImageView dividerIv = ViewBindings.findChildViewById(rootView, id);
      if (dividerIv == null) {
        break missingId;
      }

      // This cast comes after the divider_iv lookup. A missing divider_iv is therefore reported
      // before a wrong root type could throw ClassCastException.
      LinearLayout dividerRoot = (LinearLayout) rootView;

      id = R.id.divider_title;
      TextView dividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dividerTitle == null) {
        break missingId;
      }

      id = R.id.hint_iv;
      AppCompatImageView hintIv = ViewBindings.findChildViewById(rootView, id);
      if (hintIv == null) {
        break missingId;
      }

      return new CardDividerBinding((LinearLayout) rootView, dividerIv, dividerRoot, dividerTitle,
          hintIv);
    }
    // id holds whichever of divider_iv, divider_title or hint_iv was looked up last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
