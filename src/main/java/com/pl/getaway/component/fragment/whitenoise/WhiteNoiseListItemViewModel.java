/*
 * Observable state for one white-noise list row: bindItem writes the position, the list name and
 * up to three noise names here, and the data-bound row layout reads them.
 */
package com.pl.getaway.component.fragment.whitenoise;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class WhiteNoiseListItemViewModel extends BaseObservable {
    public ObservableInt position = new ObservableInt(0);
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> firstNoise = new ObservableField<>();
    public ObservableField<String> secondNoise = new ObservableField<>();
    public ObservableField<String> thirdNoise = new ObservableField<>();
}
