/*
 * Connects the view_advice_solution_punish_strick layout to typed fields. inflate loads it,
 * optionally adds it to a parent and calls bind. bind looks up a title TextView and a description
 * TextView and wraps them with the root, cast to CardView. The three fields are final and are
 * assigned once. bind throws a NullPointerException naming the first of the two IDs it cannot
 * find, and the title is checked before the description.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewAdviceSolutionPunishStrickBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView punishStrickTitle;

  @NonNull
  public final TextView punishStrickTitleDesc;

  public ViewAdviceSolutionPunishStrickBinding(@NonNull CardView rootView,
                                               @NonNull TextView punishStrickTitle,
                                               @NonNull TextView punishStrickTitleDesc) {
    this.rootView = rootView;
    this.punishStrickTitle = punishStrickTitle;
    this.punishStrickTitleDesc = punishStrickTitleDesc;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdviceSolutionPunishStrickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdviceSolutionPunishStrickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added by hand, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_advice_solution_punish_strick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdviceSolutionPunishStrickBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so if both views are missing the message names
    // punish_strick_title, since it is checked first.
    missingId: {
      id = R.id.punish_strick_title;
      TextView punishStrickTitle = ViewBindings.findChildViewById(rootView, id);
      if (punishStrickTitle == null) {
        break missingId;
      }

      id = R.id.punish_strick_title_desc;
      TextView punishStrickTitleDesc = ViewBindings.findChildViewById(rootView, id);
      if (punishStrickTitleDesc == null) {
        break missingId;
      }

      return new ViewAdviceSolutionPunishStrickBinding((CardView) rootView, punishStrickTitle,
          punishStrickTitleDesc);
    }
    // getResourceName turns the failing numeric ID into its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
