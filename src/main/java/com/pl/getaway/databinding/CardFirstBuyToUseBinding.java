/*
 * Binds card_first_buy_to_use, a CardView card whose children form shrink, expand and button
 * groups plus four step groups of icon, message, process view and title. inflate creates the tree
 * and passes its root to bind. bind resolves twenty-six children in a fixed order and fails on the
 * first missing one. The resulting object keeps twenty-five of them and the root as final public
 * fields, so callers reach each view without further lookups.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class CardFirstBuyToUseBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout expandInnerLayout;

  @NonNull
  public final RelativeLayout expandLayout;

  /**
   * Filled from the id later, not from an id matching the field name. startNowButton likewise
   * comes from start_now.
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

  /**
   * Steps 1 to 4 each have four fields of the same types: ImageView icon, TextView message, View
   * process and TextView_AutoFit title. These are separate named fields, so code handling all four
   * steps must address each one by name.
   */
  @NonNull
  public final ImageView step1Icon;

  @NonNull
  public final TextView step1Msg;

  /**
   * Typed as plain View, so only View members such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View step1Process;

  @NonNull
  public final TextView_AutoFit step1Title;

  @NonNull
  public final ImageView step2Icon;

  @NonNull
  public final TextView step2Msg;

  @NonNull
  public final View step2Process;

  @NonNull
  public final TextView_AutoFit step2Title;

  @NonNull
  public final ImageView step3Icon;

  @NonNull
  public final TextView step3Msg;

  @NonNull
  public final View step3Process;

  @NonNull
  public final TextView_AutoFit step3Title;

  @NonNull
  public final ImageView step4Icon;

  @NonNull
  public final TextView step4Msg;

  @NonNull
  public final View step4Process;

  @NonNull
  public final TextView_AutoFit step4Title;

  /**
   * expandTitle is required by bind but not kept as a field, so callers cannot reach it through
   * this binding.
   */
  public CardFirstBuyToUseBinding(@NonNull CardView rootView,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout expandInnerLayout,
      @NonNull RelativeLayout expandLayout, @NonNull TextView_AutoFit expandTitle,
      @NonNull AppCompatButton laterButton, @NonNull AppCompatTextView noMoreShow,
      @NonNull ImageView shrinkArrow, @NonNull LinearLayout shrinkLayout,
      @NonNull TextView_AutoFit shrinkMsg, @NonNull AppCompatButton startNowButton,
      @NonNull ImageView step1Icon, @NonNull TextView step1Msg, @NonNull View step1Process,
      @NonNull TextView_AutoFit step1Title, @NonNull ImageView step2Icon,
      @NonNull TextView step2Msg, @NonNull View step2Process, @NonNull TextView_AutoFit step2Title,
      @NonNull ImageView step3Icon, @NonNull TextView step3Msg, @NonNull View step3Process,
      @NonNull TextView_AutoFit step3Title, @NonNull ImageView step4Icon,
      @NonNull TextView step4Msg, @NonNull View step4Process, @NonNull TextView_AutoFit step4Title) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.expandInnerLayout = expandInnerLayout;
    this.expandLayout = expandLayout;
    this.laterButton = laterButton;
    this.noMoreShow = noMoreShow;
    this.shrinkArrow = shrinkArrow;
    this.shrinkLayout = shrinkLayout;
    this.shrinkMsg = shrinkMsg;
    this.startNowButton = startNowButton;
    this.step1Icon = step1Icon;
    this.step1Msg = step1Msg;
    this.step1Process = step1Process;
    this.step1Title = step1Title;
    this.step2Icon = step2Icon;
    this.step2Msg = step2Msg;
    this.step2Process = step2Process;
    this.step2Title = step2Title;
    this.step3Icon = step3Icon;
    this.step3Msg = step3Msg;
    this.step3Process = step3Process;
    this.step3Title = step3Title;
    this.step4Icon = step4Icon;
    this.step4Msg = step4Msg;
    this.step4Process = step4Process;
    this.step4Title = step4Title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFirstBuyToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the card root itself because attach is false here, while parent still
    // supplies layout params. When attachToParent is true, the root is added to parent afterwards,
    // so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.card_first_buy_to_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup overwrites id before searching. When a break leaves the block, id therefore names
   * exactly the child that was absent. Checks run top to bottom, so a layout missing both later
   * and step_4_tv reports later.
   */
  @NonNull
  public static CardFirstBuyToUseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // buttonLayout is required, so removing it from the layout
      // breaks binding.
      id = R.id.button_layout;
      // findChildViewById searches only inside rootView's children, never rootView itself. It
      // yields null when rootView is not a ViewGroup, which also leads to the throw below.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.expand_inner_layout;
      LinearLayout expandInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandInnerLayout == null) {
        break missingId;
      }

      id = R.id.expand_layout;
      RelativeLayout expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.expand_title;
      TextView_AutoFit expandTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandTitle == null) {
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

      // Step views are resolved for steps 1 through 4, each in icon, message, process, title
      // order. Field names differ from ids: step1Icon comes from step_1_iv and step1Title from
      // step_1_tv.
      id = R.id.step_1_iv;
      ImageView step1Icon = ViewBindings.findChildViewById(rootView, id);
      if (step1Icon == null) {
        break missingId;
      }

      id = R.id.step_1_msg;
      TextView step1Msg = ViewBindings.findChildViewById(rootView, id);
      if (step1Msg == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view type under step_1_process satisfies binding.
      id = R.id.step_1_process;
      View step1Process = ViewBindings.findChildViewById(rootView, id);
      if (step1Process == null) {
        break missingId;
      }

      id = R.id.step_1_tv;
      TextView_AutoFit step1Title = ViewBindings.findChildViewById(rootView, id);
      if (step1Title == null) {
        break missingId;
      }

      id = R.id.step_2_iv;
      ImageView step2Icon = ViewBindings.findChildViewById(rootView, id);
      if (step2Icon == null) {
        break missingId;
      }

      id = R.id.step_2_msg;
      TextView step2Msg = ViewBindings.findChildViewById(rootView, id);
      if (step2Msg == null) {
        break missingId;
      }

      id = R.id.step_2_process;
      View step2Process = ViewBindings.findChildViewById(rootView, id);
      if (step2Process == null) {
        break missingId;
      }

      id = R.id.step_2_tv;
      TextView_AutoFit step2Title = ViewBindings.findChildViewById(rootView, id);
      if (step2Title == null) {
        break missingId;
      }

      id = R.id.step_3_iv;
      ImageView step3Icon = ViewBindings.findChildViewById(rootView, id);
      if (step3Icon == null) {
        break missingId;
      }

      id = R.id.step_3_msg;
      TextView step3Msg = ViewBindings.findChildViewById(rootView, id);
      if (step3Msg == null) {
        break missingId;
      }

      id = R.id.step_3_process;
      View step3Process = ViewBindings.findChildViewById(rootView, id);
      if (step3Process == null) {
        break missingId;
      }

      id = R.id.step_3_tv;
      TextView_AutoFit step3Title = ViewBindings.findChildViewById(rootView, id);
      if (step3Title == null) {
        break missingId;
      }

      id = R.id.step_4_iv;
      ImageView step4Icon = ViewBindings.findChildViewById(rootView, id);
      if (step4Icon == null) {
        break missingId;
      }

      id = R.id.step_4_msg;
      TextView step4Msg = ViewBindings.findChildViewById(rootView, id);
      if (step4Msg == null) {
        break missingId;
      }

      id = R.id.step_4_process;
      View step4Process = ViewBindings.findChildViewById(rootView, id);
      if (step4Process == null) {
        break missingId;
      }

      id = R.id.step_4_tv;
      TextView_AutoFit step4Title = ViewBindings.findChildViewById(rootView, id);
      if (step4Title == null) {
        break missingId;
      }

      // The cast to CardView happens only after all twenty-six lookups succeed. A missing child is
      // therefore reported before a root of the wrong type, which fails here with
      // ClassCastException.
      return new CardFirstBuyToUseBinding((CardView) rootView, buttonLayout, expandInnerLayout,
          expandLayout, expandTitle, laterButton, noMoreShow, shrinkArrow, shrinkLayout, shrinkMsg,
          startNowButton, step1Icon, step1Msg, step1Process, step1Title, step2Icon, step2Msg,
          step2Process, step2Title, step3Icon, step3Msg, step3Process, step3Title, step4Icon,
          step4Msg, step4Process, step4Title);
    }
    // getResourceName turns the int id into its full package:type/entry name, for example one
    // ending in id/step_3_msg. The exception message then names the layout child instead of a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
