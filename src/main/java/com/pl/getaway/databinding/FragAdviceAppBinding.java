/*
 * Binds the frag_advice_app layout: a FrameLayout root holding six category lists, each a
 * RecyclerView with a CardView named after it, plus an app_title card and a refresh_category row.
 * inflate builds the tree and passes it to bind, which checks fourteen ids in a fixed order and
 * throws naming the first absent one. A successful bind exposes the root, the six list and card
 * pairs and refreshCategory as final fields, set once in the constructor.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;

public final class FragAdviceAppBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * contactList through workList and their Layout cards come in six pairs, one per category name;
   * each field gets the view found under the id of the same name.
   */
  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final CardView contactListLayout;

  @NonNull
  public final RecyclerView funList;

  @NonNull
  public final CardView funListLayout;

  @NonNull
  public final RecyclerView gameList;

  @NonNull
  public final CardView gameListLayout;

  @NonNull
  public final RecyclerView lifeList;

  @NonNull
  public final CardView lifeListLayout;

  @NonNull
  public final LinearLayout refreshCategory;

  @NonNull
  public final RecyclerView studyList;

  @NonNull
  public final CardView studyListLayout;

  @NonNull
  public final RecyclerView workList;

  @NonNull
  public final CardView workListLayout;

  /**
   * Argument order matches the lookup order in bind, with appTitle second after the root.
   */
  public FragAdviceAppBinding(@NonNull FrameLayout rootView, @NonNull DividerCard appTitle,
      @NonNull RecyclerView contactList, @NonNull CardView contactListLayout,
      @NonNull RecyclerView funList, @NonNull CardView funListLayout,
      @NonNull RecyclerView gameList, @NonNull CardView gameListLayout,
      @NonNull RecyclerView lifeList, @NonNull CardView lifeListLayout,
      @NonNull LinearLayout refreshCategory, @NonNull RecyclerView studyList,
      @NonNull CardView studyListLayout, @NonNull RecyclerView workList,
      @NonNull CardView workListLayout) {
    this.rootView = rootView;
    this.contactList = contactList;
    this.contactListLayout = contactListLayout;
    this.funList = funList;
    this.funListLayout = funListLayout;
    this.gameList = gameList;
    this.gameListLayout = gameListLayout;
    this.lifeList = lifeList;
    this.lifeListLayout = lifeListLayout;
    this.refreshCategory = refreshCategory;
    this.studyList = studyList;
    this.studyListLayout = studyListLayout;
    this.workList = workList;
    this.workListLayout = workListLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAdviceAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params. Attaching happens
    // below through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_advice_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragAdviceAppBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is set before each lookup, so the break leaves it on the first view not found. For
    // example, with study_list and work_list both absent, the search stops at study_list, the
    // eleventh id, and the message names only it.
    missingId: {
      id = R.id.app_title;
      // appTitle must be a DividerCard; a view with this id of another class throws
      // ClassCastException at this assignment rather than counting as missing.
      DividerCard appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.contact_list;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.contact_list_layout;
      CardView contactListLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactListLayout == null) {
        break missingId;
      }

      id = R.id.fun_list;
      RecyclerView funList = ViewBindings.findChildViewById(rootView, id);
      if (funList == null) {
        break missingId;
      }

      id = R.id.fun_list_layout;
      CardView funListLayout = ViewBindings.findChildViewById(rootView, id);
      if (funListLayout == null) {
        break missingId;
      }

      id = R.id.game_list;
      RecyclerView gameList = ViewBindings.findChildViewById(rootView, id);
      if (gameList == null) {
        break missingId;
      }

      id = R.id.game_list_layout;
      CardView gameListLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameListLayout == null) {
        break missingId;
      }

      id = R.id.life_list;
      RecyclerView lifeList = ViewBindings.findChildViewById(rootView, id);
      if (lifeList == null) {
        break missingId;
      }

      id = R.id.life_list_layout;
      CardView lifeListLayout = ViewBindings.findChildViewById(rootView, id);
      if (lifeListLayout == null) {
        break missingId;
      }

      id = R.id.refresh_category;
      LinearLayout refreshCategory = ViewBindings.findChildViewById(rootView, id);
      if (refreshCategory == null) {
        break missingId;
      }

      id = R.id.study_list;
      RecyclerView studyList = ViewBindings.findChildViewById(rootView, id);
      if (studyList == null) {
        break missingId;
      }

      id = R.id.study_list_layout;
      CardView studyListLayout = ViewBindings.findChildViewById(rootView, id);
      if (studyListLayout == null) {
        break missingId;
      }

      id = R.id.work_list;
      RecyclerView workList = ViewBindings.findChildViewById(rootView, id);
      if (workList == null) {
        break missingId;
      }

      id = R.id.work_list_layout;
      CardView workListLayout = ViewBindings.findChildViewById(rootView, id);
      if (workListLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all fourteen
      // children were found.
      return new FragAdviceAppBinding((FrameLayout) rootView, appTitle, contactList,
          contactListLayout, funList, funListLayout, gameList, gameListLayout, lifeList,
          lifeListLayout, refreshCategory, studyList, studyListLayout, workList, workListLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
