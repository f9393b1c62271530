/*
 * Holds the bindable fields of one punishment schedule shown in a list item, so a bound view
 * updates when a field's value is set.
 */
package com.pl.getaway.situation.punish;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class PunishSituationItemViewModel extends BaseObservable {
    public ObservableInt priority = new ObservableInt(0);

    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> weekDay = new ObservableField<>();
    public ObservableField<String> start = new ObservableField<>();
    public ObservableField<String> end = new ObservableField<>();
    public ObservableField<String> punish = new ObservableField<>();
    public ObservableField<String> interval = new ObservableField<>();
    /**
     * Starts as true, so a new item shows as enabled until the value is set.
     */
    public ObservableBoolean using = new ObservableBoolean(true);
}
