/*
 * Binds card_first_guide, a CardView card with expand and shrink groups, a TyperTextView message
 * and two buttons. inflate builds the tree without attaching, attaches it on request, and calls
 * bind. bind resolves nine children in order and throws a NullPointerException naming the first
 * absent one. button_layout must be present for bind to succeed, while the binding exposes the
 * root and the other eight children.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;
import com.pl.getaway.view.TyperTextView;

public final class CardFirstGuideBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RelativeLayout expandLayout;

  @NonNull
  public final TyperTextView guideMsg;

  /**
   * Comes from the id later; startNowButton comes from start_now, so field names do not mirror the
   * ids.
   */
  @NonNull
  public final AppCompatButton laterButton;

  @NonNull
  public final AppCompatTextView noMoreShow;

  @NonNull
  public final ImageView shrinkArrow;

  @NonNull
  public final LinearLayout shrinkLayout;

  @NonNull
  public final TextView_AutoFit shrinkMsg;

  @NonNull
  public final AppCompatButton startNowButton;

  public CardFirstGuideBinding(@NonNull CardView rootView, @NonNull LinearLayout buttonLayout,
      @NonNull RelativeLayout expandLayout, @NonNull TyperTextView guideMsg,
      @NonNull AppCompatButton laterButton, @NonNull AppCompatTextView noMoreShow,
      @NonNull ImageView shrinkArrow, @NonNull LinearLayout shrinkLayout,
      @NonNull TextView_AutoFit shrinkMsg, @NonNull AppCompatButton startNowButton) {
    this.rootView = rootView;
    this.expandLayout = expandLayout;
    this.guideMsg = guideMsg;
    this.laterButton = laterButton;
    this.noMoreShow = noMoreShow;
    this.shrinkArrow = shrinkArrow;
    this.shrinkLayout = shrinkLayout;
    this.shrinkMsg = shrinkMsg;
    this.startNowButton = startNowButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFirstGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the returned view is the card root, with parent used only for layout
    // params. When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.card_first_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go button_layout, expand_layout, guide_msg, later, no_more_show, shrink_arrow,
   * shrink_layout, shrink_msg, start_now. id is set before each one, so the exception reports the
   * earliest missing child in that order.
   */
  @NonNull
  public static CardFirstGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches rootView's children only and returns null when rootView is not
      // a ViewGroup. Either case ends in the throw below.
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.expand_layout;
      RelativeLayout expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.guide_msg;
      TyperTextView guideMsg = ViewBindings.findChildViewById(rootView, id);
      if (guideMsg == null) {
        break missingId;
      }

      id = R.id.later;
      AppCompatButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.no_more_show;
      AppCompatTextView noMoreShow = ViewBindings.findChildViewById(rootView, id);
      if (noMoreShow == null) {
        break missingId;
      }

      id = R.id.shrink_arrow;
      ImageView shrinkArrow = ViewBindings.findChildViewById(rootView, id);
      if (shrinkArrow == null) {
        break missingId;
      }

      id = R.id.shrink_layout;
      LinearLayout shrinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (shrinkLayout == null) {
        break missingId;
      }

      id = R.id.shrink_msg;
      TextView_AutoFit shrinkMsg = ViewBindings.findChildViewById(rootView, id);
      if (shrinkMsg == null) {
        break missingId;
      }

      id = R.id.start_now;
      AppCompatButton startNowButton = ViewBindings.findChildViewById(rootView, id);
      if (startNowButton == null) {
        break missingId;
      }

      // The CardView cast runs only after all nine lookups pass. A wrong root type is therefore
      // reported as ClassCastException only when no child is missing.
      return new CardFirstGuideBinding((CardView) rootView, buttonLayout, expandLayout, guideMsg,
          laterButton, noMoreShow, shrinkArrow, shrinkLayout, shrinkMsg, startNowButton);
    }
    // getResourceName converts the numeric id to its package:type/entry name so the message
    // identifies the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
