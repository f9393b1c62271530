/*
 * Binds the frag_self_discipline_challenge_stat layout, whose root must be a ScrollView. It
 * exposes the container, the reset button, the root again as scrollView, and two include bindings
 * for history and state. inflate builds the view tree and passes its root to bind. bind throws on
 * the first required id it cannot find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

public final class FragSelfDisciplineChallengeStatBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final IncludeSelfDisciplineChallengeHistoryBinding historyLayout;

  @NonNull
  public final Button reset;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final IncludeSelfDisciplineChallengeStatBinding stateLayout;

  public FragSelfDisciplineChallengeStatBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout container, @NonNull IncludeSelfDisciplineChallengeHistoryBinding historyLayout,
      @NonNull Button reset, @NonNull ScrollView scrollView,
      @NonNull IncludeSelfDisciplineChallengeStatBinding stateLayout) {
    this.rootView = rootView;
    this.container = container;
    this.historyLayout = historyLayout;
    this.reset = reset;
    this.scrollView = scrollView;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSelfDisciplineChallengeStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Written fully qualified because the unqualified R in this file is the material library's R
    // brought in by the import.
    View root = inflater.inflate(com.pl.getaway.getaway.fast.R.layout.frag_self_discipline_challenge_stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSelfDisciplineChallengeStatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Because of the import, this unqualified R.id.container belongs to the material library;
      // every other id below is written with the app's R class spelled out.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.pl.getaway.getaway.fast.R.id.history_layout;
      View historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }
      // The include's root view is wrapped by its own binding, and that binding becomes the
      // historyLayout field.
      IncludeSelfDisciplineChallengeHistoryBinding binding_historyLayout = IncludeSelfDisciplineChallengeHistoryBinding.bind(historyLayout);

      id = com.pl.getaway.getaway.fast.R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // No lookup or null check for the scroll view: the root itself is used, so id keeps the
      // reset id, and a non-ScrollView root fails here with a ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = com.pl.getaway.getaway.fast.R.id.state_layout;
      View stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }
      // Second include, wrapped the same way; if state_layout is missing, the message below names
      // it, since id was set just before the lookup.
      IncludeSelfDisciplineChallengeStatBinding binding_stateLayout = IncludeSelfDisciplineChallengeStatBinding.bind(stateLayout);

      return new FragSelfDisciplineChallengeStatBinding((ScrollView) rootView, container,
          binding_historyLayout, reset, scrollView, binding_stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
