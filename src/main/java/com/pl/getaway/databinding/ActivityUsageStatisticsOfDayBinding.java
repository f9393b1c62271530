/*
 * Binds the views of the activity_usage_statistics_of_day layout to typed references. inflate
 * builds the layout from the resource without attaching it, optionally adds it to a parent, and
 * then hands the root to bind. bind looks up each required id under the root in a fixed order
 * inside a labeled block. If every view is found it builds the binding; at the first absent id it
 * breaks out and throws a NullPointerException naming that resource. Two included layouts, the
 * guide-confirm button and the permission card, are wrapped in their own binding objects through
 * their bind methods. The root must be a RelativeLayout, because bind casts it to that type.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.IconTextView;
import com.pl.getaway.view.TextView_AutoFit;
import com.pl.getaway.view.UsageFrequencyLayout;

/**
 * Holds references to the views of one inflated layout. Each instance is created by bind, either
 * directly or through inflate, once every required view has been found.
 */
public final class ActivityUsageStatisticsOfDayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final IconTextView challenge;

  /**
   * Nested binding for the included guide-confirm layout rather than the included view itself. Its
   * child views are reached through that binding's own fields.
   */
  @NonNull
  public final ViewShowCaseViewCustomButtonBinding guideConfirmLayout;

  @NonNull
  public final IconTextView playDoctor;

  @NonNull
  public final IconTextView settingAdvice;

  @NonNull
  public final LinearLayout settingGuideLayout;

  @NonNull
  public final LinearLayout permissionLayout;

  /**
   * Nested binding for the included permission card, built by ViewPermissionCardBinding.bind
   * during bind.
   */
  @NonNull
  public final ViewPermissionCardBinding permissionCard;

  /**
   * Receives every view bind found, in the same order as the lookups. The two included layouts
   * arrive already wrapped in their bindings, and every argument is expected to be non-null.
   */
  public ActivityUsageStatisticsOfDayBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout arrowLeft, @NonNull FrameLayout arrowRight,
      @NonNull FrameLayout backTodayLayout, @NonNull TextView_AutoFit backTodayText,
      @NonNull IconTextView challenge, @NonNull LinearLayout detailLayout,
      @NonNull DividerCard detailTitle, @NonNull TextView guideConfirmContent,
      @NonNull ViewShowCaseViewCustomButtonBinding guideConfirmLayout,
      @NonNull ContentLoadingProgressBar loading,
      @NonNull IconTextView playDoctor, @NonNull LinearLayout selectDisplayTypeLayout,
      @NonNull IconTextView settingAdvice, @NonNull LinearLayout settingGuideLayout,
      @NonNull AppCompatTextView showTypeColumn, @NonNull AppCompatImageView showTypeColumnIv,
      @NonNull AppCompatTextView showTypePie, @NonNull AppCompatImageView showTypePieIv,
      @NonNull AppCompatTextView showUsageInDay, @NonNull AppCompatImageView showUsageInDayIv,
      @NonNull AppCompatTextView showUsageInHour, @NonNull AppCompatImageView showUsageInHourIv,
      @NonNull FrameLayout showWeekLayout, @NonNull TextView_AutoFit showWeekText,
      @NonNull ScrollView statisticsContainer, @NonNull AppCompatTextView timeTitle,
      @NonNull Toolbar toolbar, @NonNull View toolbarShadow, @NonNull TextView_AutoFit usageAve,
      @NonNull UsageFrequencyLayout usageFrequency, @NonNull AppCompatTextView usageTitle,
      @NonNull ViewPager usageWeekColumnViewpager, @NonNull LinearLayout permissionLayout,
      @NonNull ViewPermissionCardBinding permissionCard) {
    this.rootView = rootView;
    this.challenge = challenge;
    this.guideConfirmLayout = guideConfirmLayout;
    this.playDoctor = playDoctor;
    this.settingAdvice = settingAdvice;
    this.settingGuideLayout = settingGuideLayout;
    this.permissionLayout = permissionLayout;
    this.permissionCard = permissionCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View return type of ViewBinding.getRoot to RelativeLayout, the type that bind
    // casts the root to.
    return rootView;
  }

  @NonNull
  public static ActivityUsageStatisticsOfDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root's own layout_ attributes are not turned into
    // layout params until the root is added to some parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsageStatisticsOfDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root rather than the
    // parent. bind needs that root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_usage_statistics_of_day, parent, false);
    // parent is marked nullable, but it must be non-null when attachToParent is true, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsageStatisticsOfDayBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the id of the first view that
    // was not found.
    int id;
    // Labeled block: the return inside it leaves bind on success, while every break skips the
    // return and falls through to the throw after the block.
    missingId: {
      id = R.id.arrow_left;
      // findChildViewById searches the views under rootView; a null result means the layout has no
      // view with this id.
      FrameLayout arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      FrameLayout arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.back_today_layout;
      FrameLayout backTodayLayout = ViewBindings.findChildViewById(rootView, id);
      if (backTodayLayout == null) {
        break missingId;
      }

      id = R.id.back_today_text;
      TextView_AutoFit backTodayText = ViewBindings.findChildViewById(rootView, id);
      if (backTodayText == null) {
        break missingId;
      }

      id = R.id.challenge;
      IconTextView challenge = ViewBindings.findChildViewById(rootView, id);
      if (challenge == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detail_title;
      DividerCard detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.guide_confirm_content;
      TextView guideConfirmContent = ViewBindings.findChildViewById(rootView, id);
      if (guideConfirmContent == null) {
        break missingId;
      }

      id = R.id.guide_confirm_layout;
      // Looked up as a plain View because the included layout is handed to its own binding's bind.
      // That bind checks the included layout's views and may throw before this bind does.
      View guideConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideConfirmLayout == null) {
        break missingId;
      }
      // The included layout is wrapped in its own binding
      ViewShowCaseViewCustomButtonBinding bindingGuideConfirmLayout =
          ViewShowCaseViewCustomButtonBinding.bind(guideConfirmLayout);

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.play_doctor;
      IconTextView playDoctor = ViewBindings.findChildViewById(rootView, id);
      if (playDoctor == null) {
        break missingId;
      }

      id = R.id.select_display_type_layout;
      LinearLayout selectDisplayTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectDisplayTypeLayout == null) {
        break missingId;
      }

      id = R.id.setting_advice;
      IconTextView settingAdvice = ViewBindings.findChildViewById(rootView, id);
      if (settingAdvice == null) {
        break missingId;
      }

      id = R.id.setting_guide_layout;
      LinearLayout settingGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingGuideLayout == null) {
        break missingId;
      }

      id = R.id.show_type_column;
      AppCompatTextView showTypeColumn = ViewBindings.findChildViewById(rootView, id);
      if (showTypeColumn == null) {
        break missingId;
      }

      id = R.id.show_type_column_iv;
      AppCompatImageView showTypeColumnIv = ViewBindings.findChildViewById(rootView, id);
      if (showTypeColumnIv == null) {
        break missingId;
      }

      id = R.id.show_type_pie;
      AppCompatTextView showTypePie = ViewBindings.findChildViewById(rootView, id);
      if (showTypePie == null) {
        break missingId;
      }

      id = R.id.show_type_pie_iv;
      AppCompatImageView showTypePieIv = ViewBindings.findChildViewById(rootView, id);
      if (showTypePieIv == null) {
        break missingId;
      }

      id = R.id.show_usage_in_day;
      AppCompatTextView showUsageInDay = ViewBindings.findChildViewById(rootView, id);
      if (showUsageInDay == null) {
        break missingId;
      }

      id = R.id.show_usage_in_day_iv;
      AppCompatImageView showUsageInDayIv = ViewBindings.findChildViewById(rootView, id);
      if (showUsageInDayIv == null) {
        break missingId;
      }

      id = R.id.show_usage_in_hour;
      AppCompatTextView showUsageInHour = ViewBindings.findChildViewById(rootView, id);
      if (showUsageInHour == null) {
        break missingId;
      }

      id = R.id.show_usage_in_hour_iv;
      AppCompatImageView showUsageInHourIv = ViewBindings.findChildViewById(rootView, id);
      if (showUsageInHourIv == null) {
        break missingId;
      }

      id = R.id.show_week_layout;
      FrameLayout showWeekLayout = ViewBindings.findChildViewById(rootView, id);
      if (showWeekLayout == null) {
        break missingId;
      }

      id = R.id.show_week_text;
      TextView_AutoFit showWeekText = ViewBindings.findChildViewById(rootView, id);
      if (showWeekText == null) {
        break missingId;
      }

      id = R.id.statistics_container;
      ScrollView statisticsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statisticsContainer == null) {
        break missingId;
      }

      id = R.id.time_title;
      AppCompatTextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_shadow;
      View toolbarShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarShadow == null) {
        break missingId;
      }

      id = R.id.usage_ave;
      TextView_AutoFit usageAve = ViewBindings.findChildViewById(rootView, id);
      if (usageAve == null) {
        break missingId;
      }

      id = R.id.usage_frequency;
      UsageFrequencyLayout usageFrequency = ViewBindings.findChildViewById(rootView, id);
      if (usageFrequency == null) {
        break missingId;
      }

      id = R.id.usage_title;
      AppCompatTextView usageTitle = ViewBindings.findChildViewById(rootView, id);
      if (usageTitle == null) {
        break missingId;
      }

      id = R.id.usage_week_column_viewpager;
      ViewPager usageWeekColumnViewpager = ViewBindings.findChildViewById(rootView, id);
      if (usageWeekColumnViewpager == null) {
        break missingId;
      }

      id = R.id.permission_layout;
      LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.permission_card;
      View permissionCard = ViewBindings.findChildViewById(rootView, id);
      if (permissionCard == null) {
        break missingId;
      }
      // Same wrapping as the guide-confirm include. A failure inside
      // ViewPermissionCardBinding.bind propagates from there instead of reaching the throw below.
      ViewPermissionCardBinding bindingPermissionCard = ViewPermissionCardBinding.bind(permissionCard);

      // Casts rootView to RelativeLayout, so a root of any other type fails with
      // ClassCastException even when every id is present. Arguments follow the constructor's
      // parameter order.
      return new ActivityUsageStatisticsOfDayBinding((RelativeLayout) rootView, arrowLeft,
          arrowRight, backTodayLayout, backTodayText, challenge, detailLayout, detailTitle,
          guideConfirmContent, bindingGuideConfirmLayout, loading, playDoctor, selectDisplayTypeLayout,
          settingAdvice, settingGuideLayout, showTypeColumn, showTypeColumnIv, showTypePie,
          showTypePieIv, showUsageInDay, showUsageInDayIv, showUsageInHour, showUsageInHourIv,
          showWeekLayout, showWeekText, statisticsContainer, timeTitle, toolbar, toolbarShadow,
          usageAve, usageFrequency, usageTitle, usageWeekColumnViewpager,
          permissionLayout, bindingPermissionCard);
    }
    // Reached only after a break. The lookups run in a fixed order, so only the first absent id is
    // reported. If arrow_right and loading were both missing, id would still be R.id.arrow_right,
    // and the resource name would end in id/arrow_right.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying the full resource name. For
    // example, when the toolbar is absent the message ends with id/toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
