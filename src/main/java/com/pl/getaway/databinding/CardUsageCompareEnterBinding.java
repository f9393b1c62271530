/*
 * Connects the card_usage_compare_enter layout, whose root is a CardView, to typed references for
 * an included toolbar, ring progress views with their percent texts and titles, row layouts and a
 * divider. inflate builds the view tree and passes it to bind. bind checks thirty-one child ids in
 * alphabetical order and binds the included toolbar through CardToolbarGreyWithHintBinding. It
 * stops with NullPointerException at the first missing id. The constructor copies twenty-four of
 * those views, plus the root, into final fields, and getRoot returns the CardView.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ldoublem.ringPregressLibrary.RingProgress;
import com.pl.getaway.getaway.fast.R;

public final class CardUsageCompareEnterBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Typed as a plain View, so bind accepts an element of any class that carries the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView alreadyRescue;

  @NonNull
  public final TextView alreadyRescueTitle;

  /**
   * Each percent TextView field here has a RingProgress field with a matching name, such as
   * appTimesPercent with appTimesPercentProcess. bind requires both members of each pair before
   * construction.
   */
  @NonNull
  public final TextView appTimesPercent;

  @NonNull
  public final RingProgress appTimesPercentProcess;

  @NonNull
  public final TextView appTimesTitle;

  @NonNull
  public final TextView downPercent;

  @NonNull
  public final TextView downPercentTitle;

  /**
   * Field names drop the statistics_ prefix of their ids, and some change further; statisticsGo
   * keeps it. Search bind for the id before renaming a view in the layout.
   */
  @NonNull
  public final LinearLayout statisticsGo;

  @NonNull
  public final RingProgress oldPercentProcess;

  @NonNull
  public final TextView statisticsTitle;

  @NonNull
  public final LinearLayout todayLayout;

  /**
   * todaySecondLine maps to statistics_today_second_line_layout and todaySecondLineTitle to
   * statistics_today_second_line_title_layout, so the _layout suffix is not in the field names.
   */
  @NonNull
  public final LinearLayout todaySecondLine;

  @NonNull
  public final LinearLayout todaySecondLineTitle;

  @NonNull
  public final LinearLayout todayTitleLayout;

  @NonNull
  public final TextView unlockTimesPercent;

  @NonNull
  public final RingProgress unlockTimesProcess;

  @NonNull
  public final TextView unlockTimesTitle;

  @NonNull
  public final LinearLayout usageTitleLayout;

  @NonNull
  public final TextView usePercent;

  @NonNull
  public final RingProgress usePercentProcess;

  @NonNull
  public final TextView usePercentTitle;

  @NonNull
  public final TextView useToday;

  @NonNull
  public final TextView useTodayTitle;

  /**
   * Parameters follow bind's lookup order, which is alphabetical by resource id name, from
   * chart_toolbar through statistics_use_today_title. chartToolbar arrives already bound as a
   * CardToolbarGreyWithHintBinding rather than as a raw View.
   */
  public CardUsageCompareEnterBinding(@NonNull CardView rootView,
      @NonNull CardToolbarGreyWithHintBinding chartToolbar, @NonNull TextView checkUsageOfApp,
      @NonNull TextView checkUsageOfDay, @NonNull RelativeLayout containerLayout,
      @NonNull View divider, @NonNull TextView alreadyRescue,
      @NonNull ImageView alreadyRescueHint, @NonNull LinearLayout alreadyRescueLayout,
      @NonNull TextView alreadyRescueTitle, @NonNull TextView appTimesPercent,
      @NonNull RingProgress appTimesPercentProcess, @NonNull TextView appTimesTitle,
      @NonNull TextView downPercent, @NonNull TextView downPercentTitle,
      @NonNull LinearLayout statisticsGo, @NonNull RingProgress oldPercentProcess,
      @NonNull TextView statisticsTitle, @NonNull LinearLayout todayLayout,
      @NonNull LinearLayout todaySecondLine, @NonNull LinearLayout todaySecondLineTitle,
      @NonNull LinearLayout todayTitleLayout, @NonNull TextView unlockTimesPercent,
      @NonNull RingProgress unlockTimesProcess, @NonNull TextView unlockTimesTitle,
      @NonNull LinearLayout usageLayout, @NonNull LinearLayout usageTitleLayout,
      @NonNull TextView usePercent, @NonNull RingProgress usePercentProcess,
      @NonNull TextView usePercentTitle, @NonNull TextView useToday,
      @NonNull TextView useTodayTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.alreadyRescue = alreadyRescue;
    this.alreadyRescueTitle = alreadyRescueTitle;
    this.appTimesPercent = appTimesPercent;
    this.appTimesPercentProcess = appTimesPercentProcess;
    this.appTimesTitle = appTimesTitle;
    this.downPercent = downPercent;
    this.downPercentTitle = downPercentTitle;
    this.statisticsGo = statisticsGo;
    this.oldPercentProcess = oldPercentProcess;
    this.statisticsTitle = statisticsTitle;
    this.todayLayout = todayLayout;
    this.todaySecondLine = todaySecondLine;
    this.todaySecondLineTitle = todaySecondLineTitle;
    this.todayTitleLayout = todayTitleLayout;
    this.unlockTimesPercent = unlockTimesPercent;
    this.unlockTimesProcess = unlockTimesProcess;
    this.unlockTimesTitle = unlockTimesTitle;
    this.usageTitleLayout = usageTitleLayout;
    this.usePercent = usePercent;
    this.usePercentProcess = usePercentProcess;
    this.usePercentTitle = usePercentTitle;
    this.useToday = useToday;
    this.useTodayTitle = useTodayTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same pattern as the other bindings: inflate without attaching, add to parent only on request,
   * then validate through bind. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static CardUsageCompareEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_usage_compare_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardUsageCompareEnterBinding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so a break leaves id pointing at the id that was just searched
    // for and not found.
    int id;
    missingId: {
      id = R.id.chart_toolbar;
      View chartToolbar = ViewBindings.findChildViewById(rootView, id);
      if (chartToolbar == null) {
        break missingId;
      }
      // If the included toolbar exists but lacks help or update, this nested bind throws its own
      // NullPointerException naming the inner id. That skips the break path and the message built
      // below.
      CardToolbarGreyWithHintBinding binding_chartToolbar = CardToolbarGreyWithHintBinding.bind(chartToolbar);

      id = R.id.check_usage_of_app;
      TextView checkUsageOfApp = ViewBindings.findChildViewById(rootView, id);
      if (checkUsageOfApp == null) {
        break missingId;
      }

      id = R.id.check_usage_of_day;
      TextView checkUsageOfDay = ViewBindings.findChildViewById(rootView, id);
      if (checkUsageOfDay == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // This id is read from com.huawei.updatesdk's R class instead of the app's R, so the
      // layout's divider must carry that library's divider id to be found.
      id = com.huawei.updatesdk.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The already_rescue views (the text, a hint ImageView, a layout and a title) are all
      // required. A missing hint stops binding just as a missing text would.
      id = R.id.statistics_already_rescue;
      TextView alreadyRescue = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRescue == null) {
        break missingId;
      }

      id = R.id.statistics_already_rescue_hint;
      ImageView alreadyRescueHint = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRescueHint == null) {
        break missingId;
      }

      id = R.id.statistics_already_rescue_layout;
      LinearLayout alreadyRescueLayout = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRescueLayout == null) {
        break missingId;
      }

      id = R.id.statistics_already_rescue_title;
      TextView alreadyRescueTitle = ViewBindings.findChildViewById(rootView, id);
      if (alreadyRescueTitle == null) {
        break missingId;
      }

      id = R.id.statistics_app_times_percent;
      TextView appTimesPercent = ViewBindings.findChildViewById(rootView, id);
      if (appTimesPercent == null) {
        break missingId;
      }

      id = R.id.statistics_app_times_percent_process;
      RingProgress appTimesPercentProcess = ViewBindings.findChildViewById(rootView, id);
      if (appTimesPercentProcess == null) {
        break missingId;
      }

      id = R.id.statistics_app_times_title;
      TextView appTimesTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTimesTitle == null) {
        break missingId;
      }

      id = R.id.statistics_down_percent;
      TextView downPercent = ViewBindings.findChildViewById(rootView, id);
      if (downPercent == null) {
        break missingId;
      }

      id = R.id.statistics_down_percent_title;
      TextView downPercentTitle = ViewBindings.findChildViewById(rootView, id);
      if (downPercentTitle == null) {
        break missingId;
      }

      id = R.id.statistics_go;
      LinearLayout statisticsGo = ViewBindings.findChildViewById(rootView, id);
      if (statisticsGo == null) {
        break missingId;
      }

      id = R.id.statistics_old_percent_process;
      RingProgress oldPercentProcess = ViewBindings.findChildViewById(rootView, id);
      if (oldPercentProcess == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      id = R.id.statistics_today_layout;
      LinearLayout todayLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayLayout == null) {
        break missingId;
      }

      id = R.id.statistics_today_second_line_layout;
      LinearLayout todaySecondLine = ViewBindings.findChildViewById(rootView, id);
      if (todaySecondLine == null) {
        break missingId;
      }

      id = R.id.statistics_today_second_line_title_layout;
      LinearLayout todaySecondLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (todaySecondLineTitle == null) {
        break missingId;
      }

      id = R.id.statistics_today_title_layout;
      LinearLayout todayTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayTitleLayout == null) {
        break missingId;
      }

      // The unlock_times ids follow the same pattern as app_times and use_percent: a text, a
      // RingProgress and a title. All three must be present.
      id = R.id.statistics_unlock_times_percent;
      TextView unlockTimesPercent = ViewBindings.findChildViewById(rootView, id);
      if (unlockTimesPercent == null) {
        break missingId;
      }

      id = R.id.statistics_unlock_times_process;
      RingProgress unlockTimesProcess = ViewBindings.findChildViewById(rootView, id);
      if (unlockTimesProcess == null) {
        break missingId;
      }

      id = R.id.statistics_unlock_times_title;
      TextView unlockTimesTitle = ViewBindings.findChildViewById(rootView, id);
      if (unlockTimesTitle == null) {
        break missingId;
      }

      // Two layout ids come next, statistics_usage_layout and statistics_usage_title_layout. Both
      // are checked before the use_percent and use_today views.
      id = R.id.statistics_usage_layout;
      LinearLayout usageLayout = ViewBindings.findChildViewById(rootView, id);
      if (usageLayout == null) {
        break missingId;
      }

      id = R.id.statistics_usage_title_layout;
      LinearLayout usageTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (usageTitleLayout == null) {
        break missingId;
      }

      id = R.id.statistics_use_percent;
      TextView usePercent = ViewBindings.findChildViewById(rootView, id);
      if (usePercent == null) {
        break missingId;
      }

      id = R.id.statistics_use_percent_process;
      RingProgress usePercentProcess = ViewBindings.findChildViewById(rootView, id);
      if (usePercentProcess == null) {
        break missingId;
      }

      id = R.id.statistics_use_percent_title;
      TextView usePercentTitle = ViewBindings.findChildViewById(rootView, id);
      if (usePercentTitle == null) {
        break missingId;
      }

      id = R.id.statistics_use_today;
      TextView useToday = ViewBindings.findChildViewById(rootView, id);
      if (useToday == null) {
        break missingId;
      }

      id = R.id.statistics_use_today_title;
      TextView useTodayTitle = ViewBindings.findChildViewById(rootView, id);
      if (useTodayTitle == null) {
        break missingId;
      }

      // Arguments are positional, and many neighbours share a type. For example, downPercent and
      // downPercentTitle are both TextView, so a swap compiles but binds the wrong view; keep this
      // list in step with the constructor.
      return new CardUsageCompareEnterBinding((CardView) rootView, binding_chartToolbar,
          checkUsageOfApp, checkUsageOfDay, containerLayout, divider, alreadyRescue,
          alreadyRescueHint, alreadyRescueLayout, alreadyRescueTitle, appTimesPercent,
          appTimesPercentProcess, appTimesTitle, downPercent, downPercentTitle, statisticsGo,
          oldPercentProcess, statisticsTitle, todayLayout, todaySecondLine, todaySecondLineTitle,
          todayTitleLayout, unlockTimesPercent, unlockTimesProcess, unlockTimesTitle, usageLayout,
          usageTitleLayout, usePercent, usePercentProcess, usePercentTitle, useToday,
          useTodayTitle);
    }
    // If every id before statistics_go was found and it was not, id holds statistics_go, and
    // getResourceName turns it into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
