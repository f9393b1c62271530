/*
 * Declares the binding for the keep-screen-on setting card. It holds the card's one switch and the
 * bound view model. Its inflate methods build the binding from the card layout through the
 * data-binding runtime, and a subclass implements setViewModel and the actual rebinding.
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

public abstract class CardPomodoroKeepScreenOnSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchTextView keepScreenOnSwitch;

  @Bindable
  public PomodoroSettingCardViewModel mViewModel;

  /**
   * Passes the binding component, root and number of observed slots to the runtime, and keeps the
   * switch found in the layout.
   */
  public CardPomodoroKeepScreenOnSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchTextView keepScreenOnSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keepScreenOnSwitch = keepScreenOnSwitch;
  }

  public abstract void setViewModel(@Nullable PomodoroSettingCardViewModel viewModel);

  @NonNull
  public static CardPomodoroKeepScreenOnSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardPomodoroKeepScreenOnSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardPomodoroKeepScreenOnSettingBinding>inflateInternal(inflater, R.layout.card_pomodoro_keep_screen_on_setting, root, attachToRoot, component);
  }
}
