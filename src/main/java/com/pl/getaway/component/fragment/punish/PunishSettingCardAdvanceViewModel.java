/*
 * Holds the observable fields the all-day card's layout binds to: the switch state, which starts
 * true, and the length, interval and punish texts, which stay null until the card sets them.
 */
package com.pl.getaway.component.fragment.punish;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

public class PunishSettingCardAdvanceViewModel extends BaseObservable {
    public ObservableBoolean checked = new ObservableBoolean(true);
    public ObservableField<String> lengthText = new ObservableField<>();
    public ObservableField<String> intervalText = new ObservableField<>();
    public ObservableField<String> punishText = new ObservableField<>();

    public PunishSettingCardAdvanceViewModel() {
        new ObservableField<>();
    }
}
