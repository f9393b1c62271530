/*
 * Carries the sleep situation handler that started, held in a public field.
 */
package app.shared;

import com.pl.getaway.situation.sleep.SleepSituationHandler;

/**
 * 睡眠任务开始的事件
 */
public class SleepSituationEvent {
    public SleepSituationHandler handler;

    public SleepSituationEvent(SleepSituationHandler handler) {
        this.handler = handler;
    }
}
