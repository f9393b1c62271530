/*
 * Gives typed access to the cycle period selector views, which inflate places directly inside a
 * caller-supplied parent instead of under a root of their own. The two-argument inflate attaches
 * the layout's views to parent, and then bind is called on parent itself, so the binding's root is
 * that parent. bind tries four ids in alphabetical order and throws on the first one not found.
 * Only then does it build the binding.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ViewCyclePeriodSelectorBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView cycleTitle;

  @NonNull
  public final TextView_AutoFit selectionDesc;

  @NonNull
  public final TextView selectionStartFrom;

  /**
   * rootView is typed as a plain View because the root is whichever parent the views were inflated
   * into.
   */
  public ViewCyclePeriodSelectorBinding(@NonNull View rootView, @NonNull TextView cycleTitle,
      @NonNull ImageView selectMode, @NonNull TextView_AutoFit selectionDesc,
      @NonNull TextView selectionStartFrom) {
    this.rootView = rootView;
    this.cycleTitle = cycleTitle;
    this.selectionDesc = selectionDesc;
    this.selectionStartFrom = selectionStartFrom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCyclePeriodSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are attached to it and it becomes the root that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_cycle_period_selector, parent);
    // inflate with a non-null root returns that root, so binding parent directly loses nothing;
    // the children are searched inside it.
    return bind(parent);
  }

  @NonNull
  public static ViewCyclePeriodSelectorBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its id.
    int id;
    // Each id is stored before its lookup, so a break reports the view that was missing; for
    // example, with cycle_title and select_mode found but selection_desc absent, the message names
    // selection_desc.
    missingId: {
      id = R.id.cycle_title;
      TextView cycleTitle = ViewBindings.findChildViewById(rootView, id);
      if (cycleTitle == null) {
        break missingId;
      }

      id = R.id.select_mode;
      ImageView selectMode = ViewBindings.findChildViewById(rootView, id);
      if (selectMode == null) {
        break missingId;
      }

      id = R.id.selection_desc;
      TextView_AutoFit selectionDesc = ViewBindings.findChildViewById(rootView, id);
      if (selectionDesc == null) {
        break missingId;
      }

      id = R.id.selection_start_from;
      TextView selectionStartFrom = ViewBindings.findChildViewById(rootView, id);
      if (selectionStartFrom == null) {
        break missingId;
      }

      // No cast is needed because the constructor accepts any View as root.
      return new ViewCyclePeriodSelectorBinding(rootView, cycleTitle, selectMode, selectionDesc,
          selectionStartFrom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
