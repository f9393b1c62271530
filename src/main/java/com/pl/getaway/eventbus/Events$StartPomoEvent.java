package com.pl.getaway.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 开始番茄钟的事件
 */
public class Events$StartPomoEvent implements Parcelable {
    /**
     * Carried across the parcel as a single int, so this field alone makes up the event's state.
     */
    public int value = 0;

    public Events$StartPomoEvent(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(value);
    }

    /**
     * Reads the same single int that writeToParcel writes.
     */
    public Events$StartPomoEvent(Parcel in) {
        value = in.readInt();
    }

    public static final Creator<Events$StartPomoEvent> CREATOR = new Creator<Events$StartPomoEvent>() {
        @Override
        public Events$StartPomoEvent createFromParcel(Parcel in) {
            return new Events$StartPomoEvent(in);
        }

        @Override
        public Events$StartPomoEvent[] newArray(int size) {
            return new Events$StartPomoEvent[size];
        }
    };
}
