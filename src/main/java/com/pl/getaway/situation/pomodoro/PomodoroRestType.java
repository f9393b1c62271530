/*
 * Lists the four ways a pomodoro job can schedule its rest.
 */
package com.pl.getaway.situation.pomodoro;

public enum PomodoroRestType {
    SUB_TASK,
    INTERVAL,
    WORK_FIRST,
    REST_FREE,
}
