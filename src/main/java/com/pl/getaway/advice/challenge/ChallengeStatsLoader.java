/*
 * Turns raw usage records into daily self-discipline scores for the targets of a challenge.
 * observeResult loads the targets and finds the newest day already scored. When that day reaches
 * the challenge end, it emits a result holding only the targets. Otherwise it queries usage from
 * that day through loadDailyStats and passes the records to fillScores. fillScores writes into the
 * one StatsResult the loader holds, so a reused loader keeps appending to the same scores list,
 * and when asked it persists the targets it changed.
 */
package com.pl.getaway.advice.challenge;

import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.CollectionUtil;
import app.shared.DealCheckResult;
import app.shared.RxInit;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;
import app.shared.UsageStat;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算储存自律挑战统计分数
 */
public class ChallengeStatsLoader {
    /**
     * Emitted by observeResult; todayPercent stays -1 and stats stays null when no target covers
     * today or when no query ran.
     */
    public static class StatsResult {
        public UsageStat stats;// 当天浏览
        public int todayPercent = -1; // 当天自律分数
        public List<TargetSaver> targets;
        public List<DealCheckResult<SelfDisciplineScore, UsageStat, TargetSaver>> scores
            = new ArrayList<>();
    }

    /**
     * Created once per loader and returned by each observeResult call that queries, never
     * replaced.
     */
    public StatsResult result;

    // 自律挑战统计数据
    public ChallengeStatsLoader() {
        result = new StatsResult();
    }

    // 查询浏览统计
    public static List<UsageStatistics> loadDailyStats(SelfDisciplineChallengeConfig config, long latest)
        throws Exception {
        RxInit.ensureInit();
        // The upper bound is the synced current time, but never later than ten days past the
        // challenge end; with an end 30 days ago the query stops 20 days ago.
        long nowMinus24H = TimeUtil.getSyncedTimeMillis();
        // 不再统计超过结束日10天后的数据
        if (nowMinus24H > config.endChallengeMillis + 10 * DateUtils.DAY_IN_MILLIS) {
            nowMinus24H = config.endChallengeMillis + 10 * DateUtils.DAY_IN_MILLIS;
        }
        return StatisticsQuery.queryBetween(latest, nowMinus24H);
    }

    // 填充自律日分数
    private void fillScores(List<UsageStatistics> list, List<TargetSaver> targets,
                            SelfDisciplineChallengeConfig config, boolean save) {
        long startDate = config.startChallengeMillis;
        // 昨天作为数据正式统计的最后一天
        long todayMillis = CalendarDay.today().getDate().getTime();
        for (TargetSaver targetSaver : targets) {
            long millisStart = TimeUtil.parseDateMillis(targetSaver.getStartDate());
            long millisEnd = TimeUtil.parseDateMillis(targetSaver.getSince());
            // Only targets that start on or before today and not before the challenge start are
            // scored; each is walked one day at a time from its start date to its since date
            // inclusive.
            if (millisStart > todayMillis) {
                continue;
            }
            if (millisStart < startDate) {
                continue;
            }
            List<SelfDisciplineScore> scoreList = targetSaver.getSelfDisciplineScore();
            boolean destor = false;
            // 已有分数时只计算缺少的日期
            if (!CollectionUtil.isEmpty(scoreList)) {
                // Days are matched to saved scores by exact millisecond equality, so both sides
                // must use the same midnight values.
                for (long j = millisStart; j <= millisEnd; j += DateUtils.DAY_IN_MILLIS) {
                    // 计算过分数不再计算
                    boolean isCalc = false;
                    for (SelfDisciplineScore score : scoreList) {
                        if (score.dateMillis == j) {
                            isCalc = true;
                            break;
                        }
                    }
                    if (!isCalc) {
                        List<UsageStatistics> mapList = UsageStatistics.filterWhitelist(j, j + DateUtils.DAY_IN_MILLIS, list);
                        UsageStat begin = UsageStatistics.summarizeUsages(mapList);
                        // The integer percent of the target used that day: 90 minutes against a
                        // 120 minute target gives 5400000*100/7200000 = 75;
                        // getSelfDisciplineMillis() must be nonzero, since long division by zero
                        // throws.
                        int percent = (int) (begin.totalTime * 100 / targetSaver.getSelfDisciplineMillis());
                        SelfDisciplineScore score = new SelfDisciplineScore();
                        score.dateMillis = j;
                        score.percent = percent;
                        // Only finished days become stored scores; today's value is kept apart and
                        // not saved, and later days in the loop are dropped.
                        if (j < todayMillis) {
                            scoreList.add(score);
                            result.scores.add(DealCheckResult.of(score, begin, targetSaver));
                            destor = true;
                        } else if (j == todayMillis) {
                            result.todayPercent = percent;
                            result.stats = begin;
                        }
                    }
                }
            } else {
                // 按目标取浏览
                for (long j = millisStart; j <= millisEnd; j += DateUtils.DAY_IN_MILLIS) {
                    List<UsageStatistics> mapList = UsageStatistics.filterWhitelist(j, j + DateUtils.DAY_IN_MILLIS, list);
                    UsageStat begin = UsageStatistics.summarizeUsages(mapList);
                    int percent = (int) (begin.totalTime * 100 / targetSaver.getSelfDisciplineMillis());
                    SelfDisciplineScore score = new SelfDisciplineScore();
                    score.dateMillis = j;
                    score.percent = percent;
                    if (j < todayMillis) {
                        scoreList.add(score);
                        result.scores.add(DealCheckResult.of(score, begin, targetSaver));
                        destor = true;
                    } else if (j == todayMillis) {
                        result.todayPercent = percent;
                        result.stats = begin;
                    }
                }
            }
            // Writes only when at least one past day was added, so a pass that only refreshed
            // today saves nothing.
            if (save && destor) {
                targetSaver.setSelfDisciplineScoreJson(scoreList);
                targetSaver.saveToDbAndCloud();
            }
        }
    }

    public long findLatestScoreDate(SelfDisciplineChallengeConfig config, List<TargetSaver> targets) {
        // Starting from the challenge start means that with no saved scores the query begins
        // there; otherwise the result is the largest saved score date across all targets.
        long latest = config.startChallengeMillis;
        for (TargetSaver targetSaver : targets) {
            List<SelfDisciplineScore> scoreList = targetSaver.getSelfDisciplineScore();
            if (CollectionUtil.isEmpty(scoreList)) {
                continue;
            }
            for (SelfDisciplineScore score : scoreList) {
                if (score.dateMillis > latest) {
                    latest = score.dateMillis;
                }
            }
        }
        return latest;
    }

    // 计算并返回自律挑战统计结果
    public Observable<StatsResult> observeResult(@NonNull SelfDisciplineChallengeConfig config, boolean save) {
        List<TargetSaver> targets = TargetSaver.getAllSelfDisciplineTargets(config);
        long latest = findLatestScoreDate(config, targets);
        if (latest >= config.endChallengeMillis) {
            StatsResult newResult = new StatsResult();
            newResult.targets = targets;
            return Observable.just(newResult);
        }
        // fromCallable defers the query until subscription, and an exception thrown by
        // loadDailyStats reaches the subscriber's onError.
        return Observable.fromCallable(() -> loadDailyStats(config, latest)).map(new Function<List<UsageStatistics>, StatsResult>() {
            @Override
            public StatsResult apply(List<UsageStatistics> map) throws Exception {
                fillScores(map, targets, config, save);
                result.targets = targets;
                return result;
            }
        });
    }
}
