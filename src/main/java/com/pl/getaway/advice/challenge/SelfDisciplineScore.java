/*
 * Holds one day's score: its timestamp and a percentage.
 */
package com.pl.getaway.advice.challenge;

import androidx.annotation.Keep;

@Keep
public class SelfDisciplineScore {
    public long dateMillis;
    public int percent;
}
