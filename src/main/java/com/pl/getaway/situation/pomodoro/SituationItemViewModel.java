/*
 * An observable type from the data-binding library with no fields of its own. Through its
 * BaseObservable parent it can be bound as a view model and send change notifications.
 */
package com.pl.getaway.situation.pomodoro;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class SituationItemViewModel extends BaseObservable {
    public SituationItemViewModel() {
        new ObservableInt(0);
        new ObservableField<>();
        new ObservableField<>();
        new ObservableField<>();
        new ObservableBoolean(true);
        new ObservableBoolean(true);
    }
}
