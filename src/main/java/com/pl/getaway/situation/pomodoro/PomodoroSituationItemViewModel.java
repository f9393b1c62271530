/*
 * Holds one row's observable display state for data binding. The adapter sets the title, rest,
 * status, weekday and time-range text and the position on each bind. The two flags follow
 * auto-start and the enable switch.
 */
package com.pl.getaway.situation.pomodoro;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class PomodoroSituationItemViewModel extends BaseObservable {
    public ObservableInt position = new ObservableInt(0);
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> restDescription = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableField<String> weekdayText = new ObservableField<>();
    public ObservableField<String> timeRange = new ObservableField<>();
    /**
     * Both flags start true until the first bind sets them.
     */
    public ObservableBoolean autoStartVisible = new ObservableBoolean(true);
    public ObservableBoolean checked = new ObservableBoolean(true);
}
