/*
 * Data holder for one year's holiday dates and working-day dates, stored as strings exactly as
 * received. The lists are null until set, and year defaults to 0.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep()
public class Holiday {
    private List<String> holiday;
    private List<String> workday;
    private int year;

    public List<String> getHoliday() {
        return holiday;
    }

    public List<String> getWorkday() {
        return workday;
    }

    public int getYear() {
        return year;
    }

    public void setHoliday(List<String> holiday) {
        this.holiday = holiday;
    }

    public void setWorkday(List<String> workday) {
        this.workday = workday;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
