package com.pl.getaway.advice.challenge;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.shared.Analytics;
import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import com.pl.getaway.db.SelfDisciplineChallengeConfigDao;

import java.util.List;

/**
 * One self-discipline challenge: its window, its usage target and the usage of the week before it
 * that the target is measured against. Kept in the local SELF_DISCIPLINE_CHALLENGE_CONFIG table.
 * An abandoned challenge stays in the table but no longer counts.
 */
@Keep
public class SelfDisciplineChallengeConfig {
    /**
     * Lengths in days of the sub-targets a challenge is split into: weekly, or shorter steps when
     * the target is far below the current usage.
     */
    public static final int[] CHALLENGE_SUB_LENGTH = {7, 3};

    public Long id;
    public int challengeTimes;
    public long startChallengeMillis;
    public long endChallengeMillis;
    public long targetMillis;
    public long referenceStartMillis;
    public long referenceEndMillis;
    public boolean abandon;
    public long referenceUsageMillis;
    public int referencePunishTimes;
    public int referenceAppUsageTimes;
    public int referenceUnlockTimes;

    public SelfDisciplineChallengeConfig() {
    }

    public SelfDisciplineChallengeConfig(Long id, int challengeTimes, long startChallengeMillis, long endChallengeMillis,
                                         long targetMillis, long referenceStartMillis, long referenceEndMillis, boolean abandon,
                                         long referenceUsageMillis, int referencePunishTimes, int referenceAppUsageTimes,
                                         int referenceUnlockTimes) {
        this.id = id;
        this.challengeTimes = challengeTimes;
        this.startChallengeMillis = startChallengeMillis;
        this.endChallengeMillis = endChallengeMillis;
        this.targetMillis = targetMillis;
        this.referenceStartMillis = referenceStartMillis;
        this.referenceEndMillis = referenceEndMillis;
        this.abandon = abandon;
        this.referenceUsageMillis = referenceUsageMillis;
        this.referencePunishTimes = referencePunishTimes;
        this.referenceAppUsageTimes = referenceAppUsageTimes;
        this.referenceUnlockTimes = referenceUnlockTimes;
    }

    /**
     * Every challenge, the oldest first.
     */
    public static List<SelfDisciplineChallengeConfig> getAll() {
        return AppDatabase.getInstance().getSelfDisciplineChallengeConfigDao().queryBuilder()
                .orderAsc(SelfDisciplineChallengeConfigDao.Properties.StartChallengeMillis)
                .list();
    }

    /**
     * The challenges that were not abandoned, the oldest first.
     */
    public static List<SelfDisciplineChallengeConfig> getAllValid() {
        return AppDatabase.getInstance().getSelfDisciplineChallengeConfigDao().queryBuilder()
                .where(SelfDisciplineChallengeConfigDao.Properties.Abandon.eq(false))
                .orderAsc(SelfDisciplineChallengeConfigDao.Properties.StartChallengeMillis)
                .list();
    }

    /**
     * The newest challenge that was not abandoned, finished or not; null when there is none.
     */
    @Nullable
    public static SelfDisciplineChallengeConfig getCurrentSelfDisciplineChallengeConfig() {
        List<SelfDisciplineChallengeConfig> configs = getAllValid();
        return CollectionUtil.isEmpty(configs) ? null : configs.get(configs.size() - 1);
    }

    @Nullable
    public static SelfDisciplineChallengeConfig getFirstSelfDisciplineChallengeConfig() {
        List<SelfDisciplineChallengeConfig> configs = getAllValid();
        return CollectionUtil.isEmpty(configs) ? null : configs.get(0);
    }

    /**
     * The newest challenge of all, abandoned ones included.
     */
    @Nullable
    public static SelfDisciplineChallengeConfig getLastSelfDisciplineChallengeConfig() {
        List<SelfDisciplineChallengeConfig> configs = getAll();
        return CollectionUtil.isEmpty(configs) ? null : configs.get(configs.size() - 1);
    }

    /**
     * Counts the challenge state with the app's event counting (the events other processes send
     * through UrlCountContentProvider), beside the sign-in mode report: none, running or
     * finished, with the number of challenges made.
     */
    public static void sendUrlCount() {
        SelfDisciplineChallengeConfig config = getCurrentSelfDisciplineChallengeConfig();
        if (config == null) {
            Analytics.onEvent("value_self_discipline_challenge_", "none");
        } else {
            Analytics.onEvent("value_self_discipline_challenge_", (config.isFinish() ? "finished_" : "running_") + getAllValid().size());
        }
    }

    public static void saveChallenge(SelfDisciplineChallengeConfig config) {
        AppDatabase.getInstance().getSelfDisciplineChallengeConfigDao().insertOrReplace(config);
    }

    public static void abandonChallenge(SelfDisciplineChallengeConfig config) {
        config.abandon = true;
        AppDatabase.getInstance().getSelfDisciplineChallengeConfigDao().insertOrReplace(config);
    }

    /**
     * True once the challenge window has ended.
     */
    public boolean isFinish() {
        return TimeUtil.getSyncedTimeMillis() >= endChallengeMillis;
    }

    /**
     * The description its targets are saved under; it names the window, so each challenge finds
     * only its own targets.
     */
    public String description() {
        return "自律挑战 " + TimeUtil.formatDate(startChallengeMillis) + " ~ " + TimeUtil.formatDate(endChallengeMillis);
    }

    /**
     * Same challenge and same reference, ignoring the local id; used when merging a backup.
     */
    public boolean equalsSetting(SelfDisciplineChallengeConfig other) {
        return other != null
                && challengeTimes == other.challengeTimes
                && startChallengeMillis == other.startChallengeMillis
                && endChallengeMillis == other.endChallengeMillis
                && targetMillis == other.targetMillis
                && referenceStartMillis == other.referenceStartMillis
                && referenceEndMillis == other.referenceEndMillis
                && abandon == other.abandon;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChallengeTimes() {
        return challengeTimes;
    }

    public void setChallengeTimes(int challengeTimes) {
        this.challengeTimes = challengeTimes;
    }

    public long getStartChallengeMillis() {
        return startChallengeMillis;
    }

    public void setStartChallengeMillis(long startChallengeMillis) {
        this.startChallengeMillis = startChallengeMillis;
    }

    public long getEndChallengeMillis() {
        return endChallengeMillis;
    }

    public void setEndChallengeMillis(long endChallengeMillis) {
        this.endChallengeMillis = endChallengeMillis;
    }

    public long getTargetMillis() {
        return targetMillis;
    }

    public void setTargetMillis(long targetMillis) {
        this.targetMillis = targetMillis;
    }

    public long getReferenceStartMillis() {
        return referenceStartMillis;
    }

    public void setReferenceStartMillis(long referenceStartMillis) {
        this.referenceStartMillis = referenceStartMillis;
    }

    public long getReferenceEndMillis() {
        return referenceEndMillis;
    }

    public void setReferenceEndMillis(long referenceEndMillis) {
        this.referenceEndMillis = referenceEndMillis;
    }

    public boolean getAbandon() {
        return abandon;
    }

    public void setAbandon(boolean abandon) {
        this.abandon = abandon;
    }

    public long getReferenceUsageMillis() {
        return referenceUsageMillis;
    }

    public void setReferenceUsageMillis(long referenceUsageMillis) {
        this.referenceUsageMillis = referenceUsageMillis;
    }

    public int getReferencePunishTimes() {
        return referencePunishTimes;
    }

    public void setReferencePunishTimes(int referencePunishTimes) {
        this.referencePunishTimes = referencePunishTimes;
    }

    public int getReferenceAppUsageTimes() {
        return referenceAppUsageTimes;
    }

    public void setReferenceAppUsageTimes(int referenceAppUsageTimes) {
        this.referenceAppUsageTimes = referenceAppUsageTimes;
    }

    public int getReferenceUnlockTimes() {
        return referenceUnlockTimes;
    }

    public void setReferenceUnlockTimes(int referenceUnlockTimes) {
        this.referenceUnlockTimes = referenceUnlockTimes;
    }
}
