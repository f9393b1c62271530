/*
 * Connects the card_usage_compare layout, whose root is a CardView, to typed references for its
 * ring progress views, percent texts and title layouts. inflate builds the view tree and passes it
 * to bind. bind looks up twelve child ids in a fixed alphabetical order and fails fast on the
 * first one that is absent. The constructor copies nine of those children, plus the root, into
 * final fields. getRoot returns the CardView so callers can place it in a hierarchy.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class CardUsageCompareBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView downPercent;

  @NonNull
  public final TextView downPercentTitle;

  @NonNull
  public final RingProgress oldPercentProcess;

  @NonNull
  public final LinearLayout todayTitleLayout;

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
   * Parameters come in the same order in which bind finds the ids. Callers other than bind must
   * pass views from this card's own tree, because nothing here checks where they came from.
   */
  public CardUsageCompareBinding(@NonNull CardView rootView, @NonNull RelativeLayout containerLayout,
      @NonNull TextView downPercent, @NonNull TextView downPercentTitle,
      @NonNull RingProgress oldPercentProcess, @NonNull TextView statisticsTitle,
      @NonNull LinearLayout todayLayout, @NonNull LinearLayout todayTitleLayout,
      @NonNull TextView usePercent, @NonNull RingProgress usePercentProcess,
      @NonNull TextView usePercentTitle, @NonNull TextView useToday,
      @NonNull TextView useTodayTitle) {
    this.rootView = rootView;
    this.downPercent = downPercent;
    this.downPercentTitle = downPercentTitle;
    this.oldPercentProcess = oldPercentProcess;
    this.todayTitleLayout = todayTitleLayout;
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
   * Inflates with attachToRoot false, so the root gets layout params from parent without being
   * attached. It then adds the root itself only when attachToParent is set, and in that case
   * parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static CardUsageCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_usage_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Goes through bind, so an inflated layout that lacks any required id fails here too, with the
    // same exception.
    return bind(root);
  }

  @NonNull
  public static CardUsageCompareBinding bind(@NonNull View rootView) {
    // id is declared before the labelled block so that each break leaves it holding the id that
    // was not found. For example, if statistics_title is absent, every id before it was found and
    // the message names statistics_title.
    int id;
    missingId: {
      id = R.id.container_layout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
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

      id = R.id.statistics_today_title_layout;
      LinearLayout todayTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayTitleLayout == null) {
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

      // The cast assumes the layout's root element is a CardView; any other root type throws
      // ClassCastException after all lookups succeed.
      return new CardUsageCompareBinding((CardView) rootView, containerLayout, downPercent,
          downPercentTitle, oldPercentProcess, statisticsTitle, todayLayout, todayTitleLayout,
          usePercent, usePercentProcess, usePercentTitle, useToday, useTodayTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
