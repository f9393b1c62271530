/*
 * Binds the card_learn_to_use layout, a CardView root holding a guide title and message, a pair of
 * expand and shrink layouts with an arrow and a short message, a scroll view, and a button row
 * with three buttons. inflate builds the tree and hands it to bind, which resolves eleven children
 * by id in a fixed order. It returns a binding only when every one is found, and throws on the
 * first absent one. Each field is final and is set once by the constructor.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TyperTextView;

public final class CardLearnToUseBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout expandLayout;

  @NonNull
  public final TyperTextView guideMsg;

  @NonNull
  public final AppCompatTextView guideTitle;

  @NonNull
  public final AppCompatButton later;

  @NonNull
  public final AppCompatButton noMoreShow;

  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final ImageView shrinkArrow;

  @NonNull
  public final LinearLayout shrinkLayout;

  @NonNull
  public final AppCompatTextView shrinkMsg;

  @NonNull
  public final AppCompatButton startNow;

  /**
   * Does no checks of its own; bind is the path that makes sure every argument was found before
   * calling it.
   */
  public CardLearnToUseBinding(@NonNull CardView rootView, @NonNull LinearLayout buttonLayout,
      @NonNull RelativeLayout expandLayout, @NonNull TyperTextView guideMsg,
      @NonNull AppCompatTextView guideTitle, @NonNull AppCompatButton later,
      @NonNull AppCompatButton noMoreShow, @NonNull ScrollView scrollLayout,
      @NonNull ImageView shrinkArrow, @NonNull LinearLayout shrinkLayout,
      @NonNull AppCompatTextView shrinkMsg, @NonNull AppCompatButton startNow) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.expandLayout = expandLayout;
    this.guideMsg = guideMsg;
    this.guideTitle = guideTitle;
    this.later = later;
    this.noMoreShow = noMoreShow;
    this.scrollLayout = scrollLayout;
    this.shrinkArrow = shrinkArrow;
    this.shrinkLayout = shrinkLayout;
    this.shrinkMsg = shrinkMsg;
    this.startNow = startNow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLearnToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; the view is added to it
    // afterwards, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.card_learn_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLearnToUseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, and id is reassigned before each one. For example, if guide_msg
    // is absent, button_layout and expand_layout are found, the third check breaks out, and the
    // exception names guide_msg; the later eight ids are never looked up.
    missingId: {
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
      // findChildViewById returns the view already typed as the variable, so a view with this id
      // but a different class fails with ClassCastException, not with the missing-view error.
      TyperTextView guideMsg = ViewBindings.findChildViewById(rootView, id);
      if (guideMsg == null) {
        break missingId;
      }

      id = R.id.guide_title;
      AppCompatTextView guideTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideTitle == null) {
        break missingId;
      }

      id = R.id.later;
      AppCompatButton later = ViewBindings.findChildViewById(rootView, id);
      if (later == null) {
        break missingId;
      }

      id = R.id.no_more_show;
      AppCompatButton noMoreShow = ViewBindings.findChildViewById(rootView, id);
      if (noMoreShow == null) {
        break missingId;
      }

      // This id comes from another package's R class, not the app's; the scroll view is found only
      // if that constant equals the id the layout assigns to it.
      id = com.huawei.updatesdk.R.id.scroll_layout;
      ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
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
      AppCompatTextView shrinkMsg = ViewBindings.findChildViewById(rootView, id);
      if (shrinkMsg == null) {
        break missingId;
      }

      id = R.id.start_now;
      AppCompatButton startNow = ViewBindings.findChildViewById(rootView, id);
      if (startNow == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the layout's top view to
      // be a CardView.
      return new CardLearnToUseBinding((CardView) rootView, buttonLayout, expandLayout, guideMsg,
          guideTitle, later, noMoreShow, scrollLayout, shrinkArrow, shrinkLayout, shrinkMsg,
          startNow);
    }
    // getResourceName turns the int id into its package:type/name form for the message; the
    // exception type is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
