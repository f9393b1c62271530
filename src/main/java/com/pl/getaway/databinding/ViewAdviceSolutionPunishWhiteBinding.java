/*
 * Connects the view_advice_solution_punish_white layout to typed fields. inflate loads it,
 * optionally adds it to a parent and calls bind. bind requires nine child views, a title, a
 * description and a layout for each of the pomo, punish and sleep groups, before building the
 * binding around the root cast to CardView. The exposed fields are the three LinearLayouts plus
 * the sleep title and description, each final and set once in the constructor. Lookup stops at the
 * first missing ID and throws a NullPointerException with its name.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewAdviceSolutionPunishWhiteBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout pomoWhiteLayout;

  @NonNull
  public final LinearLayout punishWhiteLayout;

  @NonNull
  public final TextView sleepWhiteDesc;

  @NonNull
  public final LinearLayout sleepWhiteLayout;

  @NonNull
  public final TextView sleepWhiteTitle;

  /**
   * Parameter order follows the alphabetical order of the IDs, which is also the order in which
   * bind looks them up and passes them.
   */
  public ViewAdviceSolutionPunishWhiteBinding(@NonNull CardView rootView,
                                              @NonNull TextView pomoWhiteDesc,
                                              @NonNull LinearLayout pomoWhiteLayout,
                                              @NonNull TextView pomoWhiteTitle,
                                              @NonNull TextView punishWhiteDesc,
                                              @NonNull LinearLayout punishWhiteLayout,
                                              @NonNull TextView punishWhiteTitle,
                                              @NonNull TextView sleepWhiteDesc,
                                              @NonNull LinearLayout sleepWhiteLayout,
                                              @NonNull TextView sleepWhiteTitle) {
    this.rootView = rootView;
    this.pomoWhiteLayout = pomoWhiteLayout;
    this.punishWhiteLayout = punishWhiteLayout;
    this.sleepWhiteDesc = sleepWhiteDesc;
    this.sleepWhiteLayout = sleepWhiteLayout;
    this.sleepWhiteTitle = sleepWhiteTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdviceSolutionPunishWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdviceSolutionPunishWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and is attached only through addView below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_advice_solution_punish_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdviceSolutionPunishWhiteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is set before each one. For example, if pomo_white_title
    // and sleep_white_desc are both missing, the break happens at pomo_white_title and the message
    // names only that ID.
    missingId: {
      id = R.id.pomo_white_desc;
      TextView pomoWhiteDesc = ViewBindings.findChildViewById(rootView, id);
      if (pomoWhiteDesc == null) {
        break missingId;
      }

      id = R.id.pomo_white_layout;
      LinearLayout pomoWhiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (pomoWhiteLayout == null) {
        break missingId;
      }

      id = R.id.pomo_white_title;
      TextView pomoWhiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (pomoWhiteTitle == null) {
        break missingId;
      }

      id = R.id.punish_white_desc;
      TextView punishWhiteDesc = ViewBindings.findChildViewById(rootView, id);
      if (punishWhiteDesc == null) {
        break missingId;
      }

      id = R.id.punish_white_layout;
      LinearLayout punishWhiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (punishWhiteLayout == null) {
        break missingId;
      }

      id = R.id.punish_white_title;
      TextView punishWhiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (punishWhiteTitle == null) {
        break missingId;
      }

      id = R.id.sleep_white_desc;
      TextView sleepWhiteDesc = ViewBindings.findChildViewById(rootView, id);
      if (sleepWhiteDesc == null) {
        break missingId;
      }

      id = R.id.sleep_white_layout;
      LinearLayout sleepWhiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (sleepWhiteLayout == null) {
        break missingId;
      }

      id = R.id.sleep_white_title;
      TextView sleepWhiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (sleepWhiteTitle == null) {
        break missingId;
      }

      // This line is reached only after all nine lookups succeed. The root is cast to CardView, so
      // a different root type throws ClassCastException here.
      return new ViewAdviceSolutionPunishWhiteBinding((CardView) rootView, pomoWhiteDesc,
          pomoWhiteLayout, pomoWhiteTitle, punishWhiteDesc, punishWhiteLayout, punishWhiteTitle,
          sleepWhiteDesc, sleepWhiteLayout, sleepWhiteTitle);
    }
    // Turns the ID left in id into its resource name, so the exception points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
