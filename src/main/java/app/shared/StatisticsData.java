package app.shared;

/**
 * The totals of one kind of task (pomodoro, sleep, punish) over a period: how many ran, how many
 * of those were interrupted (skipped), the time they took, the time skipped, and the minutes of
 * delay granted, all in millis except the delay.
 */
public class StatisticsData {
    public final int count;
    public final int interruptCount;
    public final long workTime;
    public final long interruptTime;
    public final int delayTime;

    public StatisticsData(int count, int interruptCount, long workTime, long interruptTime, int delayTime) {
        this.count = count;
        this.interruptCount = interruptCount;
        this.workTime = workTime;
        this.interruptTime = interruptTime;
        this.delayTime = delayTime;
    }
}
