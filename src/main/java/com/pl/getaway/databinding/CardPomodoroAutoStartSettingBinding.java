/*
 * Declares the binding for the pomodoro auto-start card: one SwitchTextView plus a bindable
 * PomodoroSettingCardViewModel, which CardPomodoroAutoStartSettingBindingImpl turns into the
 * switch state. Both inflate overloads go through ViewDataBinding.inflateInternal with the card
 * layout, which creates the views and the binding instance. The short overload passes the default
 * component from DataBindingUtil.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public abstract class CardPomodoroAutoStartSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchTextView switchView;

  /**
   * Read when bindings run; set it through setViewModel so that change tracking and rebinding
   * follow.
   */
  @Bindable
  public PomodoroSettingCardViewModel mViewModel;

  public CardPomodoroAutoStartSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchTextView switchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchView = switchView;
  }

  public abstract void setViewModel(@Nullable PomodoroSettingCardViewModel viewModel);

  @NonNull
  public static CardPomodoroAutoStartSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardPomodoroAutoStartSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardPomodoroAutoStartSettingBinding>inflateInternal(inflater, R.layout.card_pomodoro_auto_start_setting, root, attachToRoot, component);
  }
}
