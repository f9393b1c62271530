/*
 * Binds the card_more_function_simple_mode layout: a LinearLayout root containing a CardView, a
 * RecyclerView, a TextView, two ProgressBars and seven NewUISwitchTextView rows. inflate builds
 * the tree and passes it to bind, which resolves all twelve children by id in a fixed order. bind
 * returns a binding only when every lookup succeeds and throws, naming the first absent id, as
 * soon as one fails. The binding keeps only final view references and holds no adapter, listener
 * or state of its own.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.NewUISwitchTextView;

public final class CardMoreFunctionSimpleModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NewUISwitchTextView clickAdMember;

  @NonNull
  public final TextView editMoreFunction;

  @NonNull
  public final NewUISwitchTextView goToAbout;

  @NonNull
  public final NewUISwitchTextView goToCommonSetting;

  @NonNull
  public final NewUISwitchTextView goToHelp;

  @NonNull
  public final NewUISwitchTextView goToPunishViewSetting;

  @NonNull
  public final ProgressBar moreFunctionProgress;

  @NonNull
  public final ProgressBar moreFunctionProgressDot;

  @NonNull
  public final CardView moreFunctionLayout;

  @NonNull
  public final RecyclerView moreFunctionList;

  @NonNull
  public final NewUISwitchTextView switchToFreeMode;

  @NonNull
  public final NewUISwitchTextView switchToNormalMode;

  /**
   * Assigns each argument to its field as given; bind is the only place shown that checks each
   * view exists before calling this.
   */
  public CardMoreFunctionSimpleModeBinding(@NonNull LinearLayout rootView,
      @NonNull NewUISwitchTextView clickAdMember, @NonNull TextView editMoreFunction,
      @NonNull NewUISwitchTextView goToAbout, @NonNull NewUISwitchTextView goToCommonSetting,
      @NonNull NewUISwitchTextView goToHelp, @NonNull NewUISwitchTextView goToPunishViewSetting,
      @NonNull ProgressBar moreFunctionProgress, @NonNull ProgressBar moreFunctionProgressDot,
      @NonNull CardView moreFunctionLayout, @NonNull RecyclerView moreFunctionList,
      @NonNull NewUISwitchTextView switchToFreeMode,
      @NonNull NewUISwitchTextView switchToNormalMode) {
    this.rootView = rootView;
    this.clickAdMember = clickAdMember;
    this.editMoreFunction = editMoreFunction;
    this.goToAbout = goToAbout;
    this.goToCommonSetting = goToCommonSetting;
    this.goToHelp = goToHelp;
    this.goToPunishViewSetting = goToPunishViewSetting;
    this.moreFunctionProgress = moreFunctionProgress;
    this.moreFunctionProgressDot = moreFunctionProgressDot;
    this.moreFunctionLayout = moreFunctionLayout;
    this.moreFunctionList = moreFunctionList;
    this.switchToFreeMode = switchToFreeMode;
    this.switchToNormalMode = switchToNormalMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMoreFunctionSimpleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching lets the parent's layout params apply; the view
    // is added only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.card_more_function_simple_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMoreFunctionSimpleModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the failed one. For
    // example, if go_to_help is absent, the first five lookups succeed, the sixth breaks, and the
    // message names go_to_help; the six ids after it are never checked.
    missingId: {
      id = R.id.click_ad_member;
      // The found view is cast to the declared type, so a view with this id but another class
      // throws ClassCastException instead of the missing-view error.
      NewUISwitchTextView clickAdMember = ViewBindings.findChildViewById(rootView, id);
      if (clickAdMember == null) {
        break missingId;
      }

      id = R.id.edit_more_function;
      TextView editMoreFunction = ViewBindings.findChildViewById(rootView, id);
      if (editMoreFunction == null) {
        break missingId;
      }

      id = R.id.go_to_about;
      NewUISwitchTextView goToAbout = ViewBindings.findChildViewById(rootView, id);
      if (goToAbout == null) {
        break missingId;
      }

      id = R.id.go_to_common_setting;
      NewUISwitchTextView goToCommonSetting = ViewBindings.findChildViewById(rootView, id);
      if (goToCommonSetting == null) {
        break missingId;
      }

      id = R.id.go_to_help;
      NewUISwitchTextView goToHelp = ViewBindings.findChildViewById(rootView, id);
      if (goToHelp == null) {
        break missingId;
      }

      id = R.id.go_to_punish_view_setting;
      NewUISwitchTextView goToPunishViewSetting = ViewBindings.findChildViewById(rootView, id);
      if (goToPunishViewSetting == null) {
        break missingId;
      }

      // The resource ids here are more_fuction_progress and more_fuction_progress_dot, which
      // differ from the field names. Renaming either side must keep the R constant and the layout
      // in step, or this lookup breaks out.
      id = R.id.more_fuction_progress;
      ProgressBar moreFunctionProgress = ViewBindings.findChildViewById(rootView, id);
      if (moreFunctionProgress == null) {
        break missingId;
      }

      id = R.id.more_fuction_progress_dot;
      ProgressBar moreFunctionProgressDot = ViewBindings.findChildViewById(rootView, id);
      if (moreFunctionProgressDot == null) {
        break missingId;
      }

      // Looked up as a descendant like the others, so this CardView sits inside the layout and is
      // distinct from the LinearLayout returned by getRoot.
      id = R.id.more_function_layout;
      CardView moreFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreFunctionLayout == null) {
        break missingId;
      }

      id = R.id.more_function_list;
      RecyclerView moreFunctionList = ViewBindings.findChildViewById(rootView, id);
      if (moreFunctionList == null) {
        break missingId;
      }

      id = R.id.switch_to_free_mode;
      NewUISwitchTextView switchToFreeMode = ViewBindings.findChildViewById(rootView, id);
      if (switchToFreeMode == null) {
        break missingId;
      }

      id = R.id.switch_to_normal_mode;
      NewUISwitchTextView switchToNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (switchToNormalMode == null) {
        break missingId;
      }

      // Reached only after all twelve lookups; the cast requires the inflated top view to be a
      // LinearLayout.
      return new CardMoreFunctionSimpleModeBinding((LinearLayout) rootView, clickAdMember,
          editMoreFunction, goToAbout, goToCommonSetting, goToHelp, goToPunishViewSetting,
          moreFunctionProgress, moreFunctionProgressDot, moreFunctionLayout, moreFunctionList,
          switchToFreeMode, switchToNormalMode);
    }
    // getResourceName gives the id's package:type/name form for the message; the thrown type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
