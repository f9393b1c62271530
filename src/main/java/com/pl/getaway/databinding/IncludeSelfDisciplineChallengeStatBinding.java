/*
 * Inflates the include_self_discipline_challenge_stat layout and binds its child views to typed
 * fields, so callers can reach them without repeated lookups. Both inflate overloads end in bind.
 * bind tries the required ids in a fixed order inside one labeled block. The first id that finds
 * no view breaks out of the block, and its resource name goes into a NullPointerException. An
 * instance is built only when every lookup succeeds, and each field is then assigned once and
 * never changes.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pl.getaway.advice.challenge.UsageCompareCard;
import com.pl.getaway.advice.challenge.UsageCompareEnterCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.IconTextView;
import com.pl.getaway.view.TextView_AutoFit;

public final class IncludeSelfDisciplineChallengeStatBinding implements ViewBinding {
  /**
   * The layout's top-level LinearLayout. bind passes the inflated root cast to this type, and
   * getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconTextView analysisIcon;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView_AutoFit contentText;

  @NonNull
  public final IconTextView rangeIcon;

  @NonNull
  public final LinearLayout readMeLayout;

  @NonNull
  public final IconTextView settingAdviceIcon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final FrameLayout targetLayout;

  @NonNull
  public final TextView_AutoFit titleText;

  @NonNull
  public final UsageCompareEnterCard usageCard;

  @NonNull
  public final UsageCompareCard usageCardShort;

  /**
   * Called by bind only after every lookup has returned a view, so each argument is already
   * non-null; the constructor itself checks nothing.
   */
  public IncludeSelfDisciplineChallengeStatBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView analysisIcon, @NonNull LottieAnimationView animationView,
      @NonNull TextView_AutoFit contentText, @NonNull LinearLayout guideLayout,
      @NonNull IconTextView rangeIcon, @NonNull TextView readMeText,
      @NonNull LinearLayout readMeLayout, @NonNull LinearLayout selectResultLayout,
      @NonNull IconTextView settingAdviceIcon, @NonNull TextView subTitle,
      @NonNull FrameLayout targetLayout, @NonNull TextView_AutoFit titleText,
      @NonNull UsageCompareEnterCard usageCard, @NonNull UsageCompareCard usageCardShort) {
    this.rootView = rootView;
    this.analysisIcon = analysisIcon;
    this.animationView = animationView;
    this.contentText = contentText;
    this.rangeIcon = rangeIcon;
    this.readMeLayout = readMeLayout;
    this.settingAdviceIcon = settingAdviceIcon;
    this.subTitle = subTitle;
    this.targetLayout = targetLayout;
    this.titleText = titleText;
    this.usageCard = usageCard;
    this.usageCardShort = usageCardShort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root takes no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static IncludeSelfDisciplineChallengeStatBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSelfDisciplineChallengeStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes the inflater return the layout root rather than the parent, which
    // bind needs. A non-null parent still supplies layout params, and the addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.include_self_discipline_challenge_stat, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSelfDisciplineChallengeStatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the constructor call and lands on the error path, with
    // id still holding the id that found nothing. For example, if the first four lookups succeed
    // and R.id.range finds no view, id is left at R.id.range and the exception names that
    // resource.
    missingId: {
      id = R.id.analysis;
      IconTextView analysisIcon = ViewBindings.findChildViewById(rootView, id);
      if (analysisIcon == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // This id and the title id below come from the cn.leancloud R class, not the app's R class,
      // so the views are matched by those id values.
      id = cn.leancloud.R.id.content;
      TextView_AutoFit contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      LinearLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.range;
      IconTextView rangeIcon = ViewBindings.findChildViewById(rootView, id);
      if (rangeIcon == null) {
        break missingId;
      }

      id = R.id.read_me;
      TextView readMeText = ViewBindings.findChildViewById(rootView, id);
      if (readMeText == null) {
        break missingId;
      }

      id = R.id.read_me_layout;
      LinearLayout readMeLayout = ViewBindings.findChildViewById(rootView, id);
      if (readMeLayout == null) {
        break missingId;
      }

      id = R.id.select_result_layout;
      LinearLayout selectResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectResultLayout == null) {
        break missingId;
      }

      id = R.id.setting_advice;
      IconTextView settingAdviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingAdviceIcon == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.target_layout;
      FrameLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.title;
      TextView_AutoFit titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.usage_card;
      UsageCompareEnterCard usageCard = ViewBindings.findChildViewById(rootView, id);
      if (usageCard == null) {
        break missingId;
      }

      id = R.id.usage_card_short;
      UsageCompareCard usageCardShort = ViewBindings.findChildViewById(rootView, id);
      if (usageCardShort == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. If the layout's top-level view is another type,
      // ClassCastException is thrown here, after all lookups have passed.
      return new IncludeSelfDisciplineChallengeStatBinding((LinearLayout) rootView, analysisIcon,
          animationView, contentText, guideLayout, rangeIcon, readMeText, readMeLayout,
          selectResultLayout, settingAdviceIcon, subTitle, targetLayout, titleText, usageCard,
          usageCardShort);
    }
    // getResourceName turns the numeric id into its full resource name for the message. An id with
    // no resource entry makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
