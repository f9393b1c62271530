/*
 * Inflates a card-shaped list item and binds its app RecyclerView, category icon, two category
 * rows and name text to fields. inflate hands the new view to bind. bind looks the ids up in order
 * and throws a NullPointerException naming the first absent one. The card itself is not searched
 * for but taken from the root, so cardView and rootView end up as the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemAppCategoryListBinding implements ViewBinding {
  /**
   * The item's CardView root, also stored as cardView because bind passes the same instance for
   * both.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RecyclerView appList;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout categoryLayout1;

  @NonNull
  public final LinearLayout categoryLayout2;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * Called by bind only once every lookup has returned a view, so all arguments are non-null; this
   * constructor stores them without checks.
   */
  public ItemAppCategoryListBinding(@NonNull CardView rootView, @NonNull RecyclerView appList,
      @NonNull ImageView categoryIcon, @NonNull CardView cardView,
      @NonNull LinearLayout categoryLayout1, @NonNull LinearLayout categoryLayout2,
      @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.appList = appList;
    this.categoryIcon = categoryIcon;
    this.cardView = cardView;
    this.categoryLayout1 = categoryLayout1;
    this.categoryLayout2 = categoryLayout2;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the item's own root, which bind expects. A non-null
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.item_app_category_list, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppCategoryListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out here with id left at that lookup. If only the name text were
    // missing, for example, id would end as R.id.name.
    missingId: {
      id = R.id.app_list;
      RecyclerView appList = ViewBindings.findChildViewById(rootView, id);
      if (appList == null) {
        break missingId;
      }

      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      // cardView is the root itself, cast rather than searched for, so id is not updated. A root
      // that is not a CardView throws ClassCastException here, and the remaining lookups never
      // run.
      CardView cardView = (CardView) rootView;

      id = R.id.category_layout1;
      LinearLayout categoryLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout1 == null) {
        break missingId;
      }

      id = R.id.category_layout2;
      LinearLayout categoryLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout2 == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemAppCategoryListBinding((CardView) rootView, appList, categoryIcon, cardView,
          categoryLayout1, categoryLayout2, nameText);
    }
    // Converts the failing id to its resource name for the message; an id with no resource entry
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
