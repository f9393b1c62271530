/*
 * Binds six child views of the sign-in unit layout, two TextViews and four plain Views, into final
 * fields. inflate attaches the layout's views directly to the given parent and binds that parent,
 * so getRoot returns the parent itself. bind checks the ids in the same order as the fields and
 * stops at the first child it cannot find, throwing with that id's resource name; no partial
 * binding is ever returned.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewSignInSuccessUnitBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final View lineLeft;

  @NonNull
  public final View lineRight;

  @NonNull
  public final View signInDot;

  @NonNull
  public final View signInDotSolid;

  @NonNull
  public final TextView signInPoints;

  public ViewSignInSuccessUnitBinding(@NonNull View rootView, @NonNull TextView dateTv,
      @NonNull View lineLeft, @NonNull View lineRight, @NonNull View signInDot,
      @NonNull View signInDotSolid, @NonNull TextView signInPoints) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.lineLeft = lineLeft;
    this.lineRight = lineRight;
    this.signInDot = signInDot;
    this.signInDotSolid = signInDotSolid;
    this.signInPoints = signInPoints;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSignInSuccessUnitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast on a null parent, since the inflated views must be attached to it for the
    // following bind to find them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root the two-argument inflate attaches the views to parent, which is why
    // parent, not the inflate result, is bound.
    inflater.inflate(R.layout.view_sign_in_success_unit, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewSignInSuccessUnitBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id first; if sign_in_dot is absent, the first three children are
    // found, the block breaks with id equal to R.id.sign_in_dot, and the exception names that
    // resource.
    missingId: {
      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.line_left;
      View lineLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineLeft == null) {
        break missingId;
      }

      id = R.id.line_right;
      View lineRight = ViewBindings.findChildViewById(rootView, id);
      if (lineRight == null) {
        break missingId;
      }

      id = R.id.sign_in_dot;
      View signInDot = ViewBindings.findChildViewById(rootView, id);
      if (signInDot == null) {
        break missingId;
      }

      id = R.id.sign_in_dot_solid;
      View signInDotSolid = ViewBindings.findChildViewById(rootView, id);
      if (signInDotSolid == null) {
        break missingId;
      }

      id = R.id.sign_in_points;
      TextView signInPoints = ViewBindings.findChildViewById(rootView, id);
      if (signInPoints == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field of the new binding is
      // non-null.
      return new ViewSignInSuccessUnitBinding(rootView, dateTv, lineLeft, lineRight, signInDot,
          signInDotSolid, signInPoints);
    }
    // The numeric id is converted to its resource name so the NullPointerException message
    // identifies which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
