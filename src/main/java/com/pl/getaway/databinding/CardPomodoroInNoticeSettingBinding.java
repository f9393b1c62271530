/*
 * Declares the binding for the pomodoro in-notice card, exposing one SwitchTextView and an
 * abstract setViewModel taking a PomodoroSettingCardViewModel. Unlike the other card bindings
 * here, it keeps no view model field. Both inflate overloads reach ViewDataBinding.inflateInternal
 * with the card layout; the short one passes the default component.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public abstract class CardPomodoroInNoticeSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchTextView switchView;

  public CardPomodoroInNoticeSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchTextView switchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchView = switchView;
  }

  public abstract void setViewModel(@Nullable PomodoroSettingCardViewModel viewModel);

  @NonNull
  public static CardPomodoroInNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so the result matches calling the
    // four-argument form with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardPomodoroInNoticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardPomodoroInNoticeSettingBinding>inflateInternal(inflater, R.layout.card_pomodoro_in_notice_setting, root, attachToRoot, component);
  }
}
