/*
 * Gives typed access to the frag_advice_main layout: a LinearLayout root holding three buttons, a
 * SegmentControlView and a ViewPager. Callers either use inflate, which builds the view tree and
 * passes it to bind, or call bind on a tree they already have. bind looks up every child by id and
 * stops at the first one that is absent. It builds the holder only after all lookups succeed, so
 * every field of a returned instance is non-null.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import cn.carbs.android.segmentcontrolview.library.SegmentControlView;

import com.pl.getaway.getaway.fast.R;

/**
 * Holds references resolved once by bind, so callers reach child views without repeated id
 * lookups.
 */
public final class FragAdviceMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button neutralBtn;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final SegmentControlView scv;

  @NonNull
  public final ViewPager viewpager;

  /**
   * toolbar must be supplied but is not stored, so no field exposes it.
   */
  public FragAdviceMainBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button neutralBtn, @NonNull Button saveBtn, @NonNull SegmentControlView scv,
      @NonNull Toolbar toolbar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.neutralBtn = neutralBtn;
    this.saveBtn = saveBtn;
    this.scv = scv;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAdviceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without adding the
    // view. The view is added here instead, so attachToParent true with a null parent throws
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.frag_advice_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAdviceMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the missing view's
    // id. For example, if cancel_btn and neutral_btn are found but save_btn is not, the message
    // names save_btn and scv, toolbar and viewpager are never searched.
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.neutral_btn;
      Button neutralBtn = ViewBindings.findChildViewById(rootView, id);
      if (neutralBtn == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scv;
      SegmentControlView scv = ViewBindings.findChildViewById(rootView, id);
      if (scv == null) {
        break missingId;
      }

      // The toolbar must be present for bind to succeed, even though the holder keeps no field for
      // it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast expects the given root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new FragAdviceMainBinding((LinearLayout) rootView, cancelBtn, neutralBtn, saveBtn, scv,
          toolbar, viewpager);
    }
    // getResourceName gives the package:type/entry form of the id, so the message tells which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
