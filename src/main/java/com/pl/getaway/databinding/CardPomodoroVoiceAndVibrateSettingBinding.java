/*
 * Declares the binding for the voice and vibrate setting card. It holds the card's switches,
 * labels and voice type text, plus the bound view model. Its inflate methods build it from the
 * card layout through the data-binding runtime, and a subclass supplies setViewModel and the
 * rebinding of views from the view model.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public abstract class CardPomodoroVoiceAndVibrateSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchTextView ringSwitch;

  @NonNull
  public final SwitchTextView voiceSwitch;

  @NonNull
  public final AppCompatTextView ringLabel;

  @NonNull
  public final AppCompatTextView restLabel;

  @NonNull
  public final SwitchTextView restSwitch;

  @NonNull
  public final SwitchTextView voiceTypeSwitch;

  @NonNull
  public final AppCompatTextView voiceTypeLabel;

  @NonNull
  public final SwitchTextView vibrateSwitch;

  @NonNull
  public final SwitchTextView ringRestSwitch;

  @NonNull
  public final AppCompatTextView voiceTypeText;

  @Bindable
  public PomodoroSettingCardViewModel mViewModel;

  /**
   * The subclass passes the views in this argument order, which differs from their index order in
   * the layout. Keeping names and positions aligned is what puts each view into the right field.
   */
  public CardPomodoroVoiceAndVibrateSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchTextView ringSwitch, SwitchTextView voiceSwitch,
      AppCompatTextView ringLabel, AppCompatTextView restLabel, SwitchTextView restSwitch,
      SwitchTextView voiceTypeSwitch, AppCompatTextView voiceTypeLabel,
      SwitchTextView vibrateSwitch, SwitchTextView ringRestSwitch,
      AppCompatTextView voiceTypeText) {
    // The local field count tells the runtime how many observable slots to reserve.
    super(_bindingComponent, _root, _localFieldCount);
    this.ringSwitch = ringSwitch;
    this.voiceSwitch = voiceSwitch;
    this.ringLabel = ringLabel;
    this.restLabel = restLabel;
    this.restSwitch = restSwitch;
    this.voiceTypeSwitch = voiceTypeSwitch;
    this.voiceTypeLabel = voiceTypeLabel;
    this.vibrateSwitch = vibrateSwitch;
    this.ringRestSwitch = ringRestSwitch;
    this.voiceTypeText = voiceTypeText;
  }

  public abstract void setViewModel(@Nullable PomodoroSettingCardViewModel viewModel);

  @NonNull
  public static CardPomodoroVoiceAndVibrateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardPomodoroVoiceAndVibrateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the voice and vibrate layout and returns the binding the runtime creates for it.
    return ViewDataBinding.<CardPomodoroVoiceAndVibrateSettingBinding>inflateInternal(inflater, R.layout.card_pomodoro_voice_and_vibrate_setting, root, attachToRoot, component);
  }
}
