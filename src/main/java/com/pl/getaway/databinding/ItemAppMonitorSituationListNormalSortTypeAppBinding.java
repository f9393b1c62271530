/*
 * Holds typed references to the views of one layout whose root is a CardView. inflate builds the
 * view tree from the layout resource, adds it to parent when asked, and passes it to bind. bind
 * finds each required child by id in a fixed order and builds the holder, and getRoot returns the
 * root. The first child that cannot be found makes bind throw a NullPointerException naming its
 * id.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemAppMonitorSituationListNormalSortTypeAppBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final View runningFlag;

  @NonNull
  public final TextView_AutoFit situationCount;

  @NonNull
  public final AppCompatTextView situationInfoName;

  /**
   * Only bind calls this, after every lookup succeeds; the same CardView arrives both as rootView
   * and as cardView.
   */
  public ItemAppMonitorSituationListNormalSortTypeAppBinding(@NonNull CardView rootView,
      @NonNull ImageView appIcon, @NonNull LinearLayout itemRoot, @NonNull CardView cardView,
      @NonNull View runningFlag, @NonNull TextView_AutoFit situationCount,
      @NonNull AppCompatTextView situationInfoName) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.cardView = cardView;
    this.runningFlag = runningFlag;
    this.situationCount = situationCount;
    this.situationInfoName = situationInfoName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMonitorSituationListNormalSortTypeAppBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters while leaving the add to the next step,
    // so the view is attached at most once.
    View root = inflater.inflate(R.layout.item_app_monitor_situation_list_normal_sort_type_app, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMonitorSituationListNormalSortTypeAppBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the block
    // and is reported below.
    int id;
    missingId: {
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.item_root;
      LinearLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemRoot == null) {
        break missingId;
      }

      // The card is the root itself, cast rather than looked up, so a root that is not a CardView
      // throws ClassCastException here.
      CardView cardView = (CardView) rootView;

      id = R.id.running_flag;
      View runningFlag = ViewBindings.findChildViewById(rootView, id);
      if (runningFlag == null) {
        break missingId;
      }

      id = R.id.situation_count;
      TextView_AutoFit situationCount = ViewBindings.findChildViewById(rootView, id);
      if (situationCount == null) {
        break missingId;
      }

      id = R.id.situation_info_name;
      AppCompatTextView situationInfoName = ViewBindings.findChildViewById(rootView, id);
      if (situationInfoName == null) {
        break missingId;
      }

      return new ItemAppMonitorSituationListNormalSortTypeAppBinding((CardView) rootView, appIcon,
          itemRoot, cardView, runningFlag, situationCount, situationInfoName);
    }
    // id still holds the last id tried, so the message names the child that was absent; for
    // example, if app_icon is found and item_root is not, it names item_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
