package com.pl.getaway.util;

import java.util.TimeZone;

import app.shared.TimeUtil;

public class CommonUtil {
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    /**
     * Today's number counted in local days since 1970-01-01, so consecutive days differ by one.
     */
    public static long getCurrentDayIndex() {
        long now = TimeUtil.getSyncedTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / DAY_MILLIS;
    }
}
