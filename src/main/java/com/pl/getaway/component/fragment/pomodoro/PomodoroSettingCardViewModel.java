/*
 * Holds the state of the pomodoro setting cards as public final observable fields, so a bound
 * layout updates whenever a field's value is set. The fields are created once and never replaced,
 * so a binding subscribes to each one a single time.
 */
package com.pl.getaway.component.fragment.pomodoro;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * The observable state of the pomodoro setting cards; their layouts bind to these fields, and the
 * bindings also observe the model itself, so it is observable.
 */
public class PomodoroSettingCardViewModel extends BaseObservable {
    /**
     * Each ObservableBoolean starts false and each ObservableInt starts 0 until a value is set.
     */
    public final ObservableBoolean notifyEnabled = new ObservableBoolean();
    public final ObservableBoolean autoStartNotify = new ObservableBoolean();
    public final ObservableInt ringType = new ObservableInt();
    public final ObservableInt ringRestType = new ObservableInt();
    /**
     * vibratorLength and voiceTypeText hold Strings, unlike the int fields; an ObservableField
     * starts null, so a binding reads null until a value is set.
     */
    public final ObservableField<String> vibratorLength = new ObservableField<>();
    public final ObservableBoolean voiceState = new ObservableBoolean();
    public final ObservableBoolean vibrateState = new ObservableBoolean();
    public final ObservableField<String> voiceTypeText = new ObservableField<>();
    public final ObservableBoolean keepScreenOnState = new ObservableBoolean();
    public final ObservableBoolean showIntro = new ObservableBoolean();
    public final ObservableBoolean showFastStart = new ObservableBoolean();
    public final ObservableBoolean showPunishWhenFinish = new ObservableBoolean();
    public final ObservableBoolean showPunishWhenFinishSub = new ObservableBoolean();
}
