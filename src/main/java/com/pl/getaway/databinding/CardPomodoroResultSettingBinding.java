/*
 * Declares the binding for the result setting card, holding two switches and the bound view model.
 * The inflate methods build it from the card layout through the data-binding runtime, and a
 * subclass supplies setViewModel and the rebinding logic.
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

public abstract class CardPomodoroResultSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchTextView firstSwitch;

  @NonNull
  public final SwitchTextView secondSwitch;

  @Bindable
  public PomodoroSettingCardViewModel mViewModel;

  /**
   * The switches arrive in this argument order, so callers must pass firstSwitch before
   * secondSwitch.
   */
  public CardPomodoroResultSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchTextView firstSwitch, SwitchTextView secondSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }

  public abstract void setViewModel(@Nullable PomodoroSettingCardViewModel viewModel);

  @NonNull
  public static CardPomodoroResultSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardPomodoroResultSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the result setting layout and returns the binding the runtime creates for it.
    return ViewDataBinding.<CardPomodoroResultSettingBinding>inflateInternal(inflater, R.layout.card_pomodoro_result_setting, root, attachToRoot, component);
  }
}
