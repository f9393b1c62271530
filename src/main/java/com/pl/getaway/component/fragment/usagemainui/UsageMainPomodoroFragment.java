/*
 * Pomodoro simple-mode screen embedded as a job-table tab: it turns off the main menu before the
 * parent builds the view and hides the toolbar afterwards.
 */
package com.pl.getaway.component.fragment.usagemainui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pl.getaway.component.fragment.pomodoro.PomodoroSimpleModeFragment;

public class UsageMainPomodoroFragment extends PomodoroSimpleModeFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before super.onCreateView so the flag is already in place while the parent builds
        // the view.
        showMainMenu = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        toolbar.setVisibility(View.GONE);
        return view;
    }
}
