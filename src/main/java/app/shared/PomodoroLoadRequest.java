/*
 * Carries a pomodoro handler to start, plus the id of its stored record, which is -1 when the
 * handler has none.
 */
package app.shared;

import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

/**
 * 开始一个番茄任务的请求；saverId 为 -1 表示任务没有存储记录
 */
public class PomodoroLoadRequest {
    public PomodoroSituationHandler handler;
    public long saverId;

    public PomodoroLoadRequest(PomodoroSituationHandler handler) {
        // A request built with only a handler has no stored record.
        this(handler, -1L);
    }

    public PomodoroLoadRequest(PomodoroSituationHandler handler, long saverId) {
        this.handler = handler;
        this.saverId = saverId;
    }
}
