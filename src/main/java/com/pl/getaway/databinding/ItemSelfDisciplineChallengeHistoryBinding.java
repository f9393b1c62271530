/*
 * Wraps the self-discipline challenge history item, a LinearLayout root holding one
 * LottieAnimationView. It can be created by inflating a new view tree or by binding an existing
 * one. Both inflate overloads end in bind, which throws with the resource name of the history view
 * if that view is absent.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pl.getaway.getaway.fast.R;

public final class ItemSelfDisciplineChallengeHistoryBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LottieAnimationView historyItem;

    public ItemSelfDisciplineChallengeHistoryBinding(@NonNull LinearLayout rootView,
            @NonNull LottieAnimationView historyItem) {
        this.rootView = rootView;
        this.historyItem = historyItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelfDisciplineChallengeHistoryBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Builds a view with no parent, so nothing is attached and no parent layout params apply
        // during inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSelfDisciplineChallengeHistoryBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view below only on request, so it is never attached
        // twice. With attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_self_discipline_challenge_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelfDisciplineChallengeHistoryBinding bind(@NonNull View rootView) {
        int id;
        // If the lookup fails, control jumps past the return and id still holds R.id.history_item,
        // which the exception message then names.
        missingId: {
            id = R.id.history_item;
            LottieAnimationView historyItem = ViewBindings.findChildViewById(rootView, id);
            if (historyItem == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, so a root of any other type throws
            // ClassCastException.
            return new ItemSelfDisciplineChallengeHistoryBinding((LinearLayout) rootView,
                    historyItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
