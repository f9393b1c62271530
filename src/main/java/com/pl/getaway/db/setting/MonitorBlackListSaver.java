/*
 * Stores one monitoring rule set per createId as two JSON strings: an array of listed package or
 * category names, and an array of per-app AdvancedBlackSetting rules. Each rule set is kept both
 * in a local database through the generated DAO and in the cloud key-value object inherited from
 * AbsAvObjectSaver. loadMonitorBlackList picks the row by createId and falls back to createId 1.
 * It then copies the plain fields into the key-value store with prepareDataToUse, and finally
 * gives every listed name without a rule a forbidden rule. Getters re-read the key-value store and
 * setters write both the store and the field, so the load paths call prepareDataToUse before
 * anything reads the getters. AdvancedBlackSetting also scores one rule against another: positive
 * is stricter, negative is looser, 0 is equal, and Integer.MIN_VALUE means the rules differ in
 * both directions.
 */
package com.pl.getaway.db.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.MonitorBlackListSaverDao;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.WeekDay;

import app.shared.AppDatabase;
import app.shared.CloudSync;
import app.shared.CollectionUtil;
import app.shared.ComparableWhiteList;
import app.shared.Logger;
import app.shared.ObjectEquals;
import app.shared.Predicate;
import app.shared.SaveCallback3;
import app.shared.SituationComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@AVClassName(MonitorBlackListSaver.MONITOR_BLACK_LIST_SAVER)
@Keep
public class MonitorBlackListSaver extends AbsAvObjectSaver implements ComparableWhiteList {
    /**
     * Key strings shared by the annotation, the key-value store getters and setters, and the DAO
     * columns; renaming one breaks reading of data already stored under the old key.
     */
    public static final String MONITOR_BLACK_LIST_SAVER = "NewMonitorBlackListSaver";
    public static final String MONITOR_BLACK_LIST = "monitor_black_list";
    public static final String CREATE_ID = "createId";
    public static final String ADVANCED_SETTING_LIST = "advancedSettingList";
    /**
     * Local database primary key, separate from the cloud objectId.
     */
    private Long id;
    /**
     * Groups rows into rule sets; 1 is the default set that loadMonitorBlackList and
     * generateProperCreateId treat specially, and -1 is never looked up.
     */
    private Long createId;
    /**
     * JSON array of AdvancedBlackSetting, read back by convertToAdvancedSetting.
     */
    private String advancedSettingList;
    /**
     * JSON array of names, read back by convertToList; each entry may be a package name or an app
     * category name.
     */
    private String monitorBlackList;
    /**
     * Cached cloud id, used by getObjectId when the inherited id is empty.
     */
    private String objectId;
    private String name;

    @Keep
    public static class AdvancedBlackSetting implements Parcelable, Cloneable {
        public static final String PACKAGE_NAME = "packageName";
        public static final String PACKAGE_NAME_LIST = "packageNameList";
        public static final String INDIVIDUAL = "individual";
        public static final String FORBIDEN = "forbiden";
        public static final String SECONDS_IN_A_ROW = "secondsInARow";
        public static final String SECONDS_REST_IN_A_ROW = "secondsRestInARow";
        public static final String ALL_DAY_USAGE_MIN = "allDayUsageMin";
        public static final String ALL_DAY_USAGE_MIN_INCLUDE_NON_WHITE = "allDayUsageMinIncludeNonWhite";
        public static final String THIS_MONITOR_USAGE_MIN = "thisMonitorUsageMin";
        public static final String TODAY_START_TIMES = "todayStartTimes";
        public static final String THIS_MONITOR_START_TIMES = "thisMonitorStartTimes";
        public static final String DO_NOT_COST_MONITOR_TIME = "doNotCostMonitorTime";
        public static final String WHITE_LIST_RECOVER_TIME = "whiteListRecoverTime";
        public static final String ALLOW_PAUSE_MINUTES = "allowPauseMinutes";
        public static final String WHITE_LIST = "whiteList";
        public static final String EFFECT_IN_VPN = "effect_in_vpn";
        public static final String EFFECT_IN_VPN_FOLLOW_FORBIDDEN = "effect_in_vpn_follow_forbidden";
        public static final String EFFECT_IN_VPN_WHITE_LIST_FORBIDDEN_CONNECT = "effect_in_vpn_white_list_forbidden_connect";
        public static final String EFFECT_IN_FILTER_NOTICE = "effect_in_filter_notice";
        public static final String EFFECT_IN_FILTER_NOTICE_WHITE_LIST_FORBIDDEN_CONNECT = "effect_in_filter_notice_white_list_forbidden_connect";
        public static final String EFFECT_IN_FILTER_NOTICE_FOLLOW_FORBIDDEN = "effect_in_filter_notice_follow_forbidden";
        // 应用包名或类别名
        @JSONField(name = PACKAGE_NAME)
        public String packageName;
        // 包名列表
        @JSONField(name = PACKAGE_NAME_LIST)
        public List<String> packageNameList;
        // 是否不监督
        @JSONField(name = WHITE_LIST)
        public boolean whiteList = false;
        // 不监督且恢复玩机时间
        @JSONField(name = WHITE_LIST_RECOVER_TIME)
        public boolean whiteListRecoverTime = false;
        /**
         * Blocks the app outright; in comparisons a change here alone decides the result before
         * any limit is looked at.
         */
        @JSONField(name = FORBIDEN)
        public boolean forbiden = false;
        // 连续使用限制（默认为不限制）
        @JSONField(name = SECONDS_IN_A_ROW)
        public long secondsInARow = -1;
        // 连续使用休眠时间
        @JSONField(name = SECONDS_REST_IN_A_ROW)
        public long secondsRestInARow = 120;
        // 当天使用总时间限制
        @JSONField(name = ALL_DAY_USAGE_MIN)
        public long allDayUsageMin = -1;
        // 当天使用总时间限制（非白名单应用也算）
        @JSONField(name = ALL_DAY_USAGE_MIN_INCLUDE_NON_WHITE)
        public long allDayUsageMinIncludeNonWhite = -1;
        // 本次任务使用总时间限制
        @JSONField(name = THIS_MONITOR_USAGE_MIN)
        public long thisMonitorUsageMin = -1;
        // 当天开始次数限制
        @JSONField(name = TODAY_START_TIMES)
        public long todayStartTimes = -1;
        // 本次任务开始次数限制
        @JSONField(name = THIS_MONITOR_START_TIMES)
        public long thisMonitorStartTimes = -1;
        // 不计入玩机时长
        @JSONField(name = DO_NOT_COST_MONITOR_TIME)
        public boolean doNotCostMonitorTime = false;
        // 对VPN的影响
        @JSONField(name = EFFECT_IN_VPN)
        public boolean effect_in_vpn;
        /**
         * With effect_in_vpn these give a VPN level of 2 when effect_in_vpn is set, 1 when only
         * this flag is set, and 0 otherwise; the comparisons subtract such levels.
         */
        @JSONField(name = EFFECT_IN_VPN_FOLLOW_FORBIDDEN)
        public boolean effect_in_vpn_follow_forbidden;
        /**
         * The two flags marked serialize=false and deserialize=false never reach the JSON, so a
         * rule reloaded from storage has them false. Parcelling and the copy constructor keep
         * them, and select_forbidden also takes part in equals and hashCode.
         */
        @JSONField(serialize = false, deserialize = false)
        public boolean effect_in_vpn_only_display;
        @JSONField(serialize = false, deserialize = false)
        public boolean effect_in_vpn_select_forbidden;
        /**
         * Read only by monitorBlackCompareStrickWithPunishWhite when forceMethod is true. The copy
         * constructor and the parcel leave it out, so it stays false there, while clone keeps it.
         */
        @JSONField(name = EFFECT_IN_VPN_WHITE_LIST_FORBIDDEN_CONNECT)
        public boolean effect_in_vpn_white_list_forbidden_connect;

        // 对通知过滤的影响
        @JSONField(name = EFFECT_IN_FILTER_NOTICE)
        public boolean effect_in_filter_notice;
        /**
         * Same 2/1/0 level scheme as the VPN flags, applied to notice filtering.
         */
        @JSONField(name = EFFECT_IN_FILTER_NOTICE_FOLLOW_FORBIDDEN)
        public boolean effect_in_filter_notice_follow_forbidden;
        @JSONField(serialize = false, deserialize = false)
        public boolean effect_in_filter_notice_only_display;
        @JSONField(serialize = false, deserialize = false)
        public boolean effect_in_filter_notice_select_forbidden;
        /**
         * Read only by monitorBlackCompareStrickWithPunishWhite when punishWhite is true; like its
         * VPN twin it is absent from the copy constructor and the parcel.
         */
        @JSONField(name = EFFECT_IN_FILTER_NOTICE_WHITE_LIST_FORBIDDEN_CONNECT)
        public boolean effect_in_filter_notice_white_list_forbidden_connect;

        // 是否单独设置
        @JSONField(name = INDIVIDUAL)
        public boolean individual;
        // 设置在那段时间内使用
        @JSONField(name = "start")
        public String start;
        /**
         * start and end are stored and compared only as strings; nothing here parses them.
         */
        @JSONField(name = "end")
        public String end;

        /**
         * holiday, workday and weekDay are copied, parcelled and compared by equals, but no logic
         * in this class reads them.
         */
        @JSONField(name = "holiday")
        public boolean holiday;
        @JSONField(name = "workday")
        public boolean workday;
        @JSONField(name = "weekday")
        public List<WeekDay> weekDay;
        /**
         * Travels only through JSON: the copy constructor, the parcel, equals and hashCode all
         * leave it out.
         */
        @JSONField(name = "fromend")
        public boolean fromEnd = false;

        // 允许暂停的分钟数
        @JSONField(name = ALLOW_PAUSE_MINUTES)
        public long allowPauseMinutes = 30;

        /**
         * Field-by-field copy. packageNameList and weekDay are assigned by reference, so the copy
         * shares those lists with the source. fromEnd and both white_list_forbidden_connect flags
         * are not copied and keep their defaults.
         */
        public AdvancedBlackSetting(AdvancedBlackSetting blackSetting) {
            this.packageName = blackSetting.packageName;
            this.packageNameList = blackSetting.packageNameList;
            this.whiteList = blackSetting.whiteList;
            this.whiteListRecoverTime = blackSetting.whiteListRecoverTime;
            this.forbiden = blackSetting.forbiden;
            this.secondsInARow = blackSetting.secondsInARow;
            this.secondsRestInARow = blackSetting.secondsRestInARow;
            this.allDayUsageMin = blackSetting.allDayUsageMin;
            this.allDayUsageMinIncludeNonWhite = blackSetting.allDayUsageMinIncludeNonWhite;
            this.thisMonitorUsageMin = blackSetting.thisMonitorUsageMin;
            this.todayStartTimes = blackSetting.todayStartTimes;
            this.thisMonitorStartTimes = blackSetting.thisMonitorStartTimes;
            this.doNotCostMonitorTime = blackSetting.doNotCostMonitorTime;
            this.effect_in_vpn = blackSetting.effect_in_vpn;
            this.effect_in_vpn_follow_forbidden = blackSetting.effect_in_vpn_follow_forbidden;
            this.effect_in_vpn_only_display = blackSetting.effect_in_vpn_only_display;
            this.effect_in_vpn_select_forbidden = blackSetting.effect_in_vpn_select_forbidden;
            this.effect_in_filter_notice = blackSetting.effect_in_filter_notice;
            this.effect_in_filter_notice_follow_forbidden = blackSetting.effect_in_filter_notice_follow_forbidden;
            this.effect_in_filter_notice_only_display = blackSetting.effect_in_filter_notice_only_display;
            this.effect_in_filter_notice_select_forbidden = blackSetting.effect_in_filter_notice_select_forbidden;
            this.individual = blackSetting.individual;
            this.start = blackSetting.start;
            this.end = blackSetting.end;
            this.holiday = blackSetting.holiday;
            this.workday = blackSetting.workday;
            this.weekDay = blackSetting.weekDay;
            this.allowPauseMinutes = blackSetting.allowPauseMinutes;
        }

        /**
         * Decides how the names of two rules relate. (null, FALSE) means a full comparison should
         * follow, because base is null or both names are equal. (sc, FALSE) means the names are
         * unrelated, and callers return sc as the result. (null, TRUE) means one category holds
         * the other package, or two categories overlap. Example: appPackage "a.b" with base naming
         * a category that contains "a.b" goes to the third branch and returns (null, TRUE).
         */
        @NonNull
        public static Pair<SituationScore, Boolean> checkAppCategory(AdvancedBlackSetting base, String appPackage) {
            // Built before any check so that every unrelated-name exit returns the same object
            // made from Integer.MAX_VALUE arguments.
            SituationScore sc = SituationScore.createWithoutOrigin(Integer.MAX_VALUE, Integer.MAX_VALUE, null, null, null);
            // A null base compares against nothing, so callers fall through to their own null
            // handling of the origin.
            if(base == null || TextUtils.equals(base.packageName, appPackage))
                return Pair.create(null, Boolean.FALSE);
            // 如果都是类别
            if(AppCategoryHelper.isCategoryName(appPackage) && AppCategoryHelper.isCategoryName(base.packageName)) {
                // 取出类别中的包名
                Pair<AppCategorySaver, Set<String>> packageNamePair1 = AppCategorySaver.queryAppCategoryWithName(appPackage);
                Pair<AppCategorySaver, Set<String>> packageNamePair2 = AppCategorySaver.queryAppCategoryWithName(base.packageName);
                // A category name that finds no stored category, or no package set, is treated as
                // unrelated.
                if(packageNamePair1 == null || packageNamePair2 == null || packageNamePair1.second == null || packageNamePair2.second == null)
                    return Pair.create(sc, Boolean.FALSE);
                // retainAll narrows the first set to the packages both categories share; the set
                // object returned by the query is changed in place.
                packageNamePair1.second.retainAll(packageNamePair2.second);
                // 两个分类没有交集
                if(packageNamePair1.second.size() == 0)
                    return Pair.create(sc, Boolean.FALSE);
            }
            // 只有当前分类，没有其他分类
            else if(AppCategoryHelper.isCategoryName(appPackage)) {
                Pair<AppCategorySaver, Set<String>> packageNamePair1 = AppCategorySaver.queryAppCategoryWithName(appPackage);
                if(packageNamePair1 == null || packageNamePair1.second == null)
                    return Pair.create(sc, Boolean.FALSE);
                // Current name is a category and the base is a package: they are related only if
                // the category lists that package.
                if(!packageNamePair1.second.contains(base.packageName))
                    return Pair.create(sc, Boolean.FALSE);
            }
            // 反之
            else if(AppCategoryHelper.isCategoryName(base.packageName)) {
                Pair<AppCategorySaver, Set<String>> packageNamePair2 = AppCategorySaver.queryAppCategoryWithName(base.packageName);
                if(packageNamePair2 == null || packageNamePair2.second == null)
                    return Pair.create(sc, Boolean.FALSE);
                // Mirror case: base is a category, and the current package must be one of its
                // members.
                if(!packageNamePair2.second.contains(appPackage))
                    return Pair.create(sc, Boolean.FALSE);
            }
            // 都为包名
            else {
                // Two different plain package names never relate.
                return Pair.create(sc, Boolean.FALSE);
            }
            // Only reached when a category check found containment or overlap.
            return Pair.create(null, Boolean.TRUE);
        }

        public AdvancedBlackSetting() {
        }

        /**
         * Scores this rule against originDetailList. Positive means stricter, negative means
         * looser, 0 means equal, and Integer.MIN_VALUE means some parts are stricter while others
         * are looser. The labels added to moreStriker and moreRelax tell which settings differ.
         * allowMoreRelax turns off the pause and the two whitelist checks and flips the sign of
         * the VPN and notice levels. A null origin is treated as having no limits, nothing
         * forbidden and a very large pause allowance.
         */
        public SituationScore compareStrick(@Nullable AdvancedBlackSetting originDetailList, boolean allowMoreRelax) {
            // 首先检查包名/类别的继承关系是否合理 合理的话 再检查后面的内容
            Pair<SituationScore, Boolean> choosePair = checkAppCategory(originDetailList, this.packageName);
            // Unrelated names end the comparison with the score from checkAppCategory.
            if(choosePair.first != null) {
                return choosePair.first;
            }
            List<String> originList = new ArrayList<>();
            List<String> moreStriker = new ArrayList<>();
            List<String> moreRelax = new ArrayList<>();
            // 暂停时长
            long allowPauseMinutesScore = 0;
            // Pause minutes only count when looser rules are not allowed; with allowMoreRelax the
            // score stays 0 and adds no label.
            if(!allowMoreRelax) {
                // Integer.MAX_VALUE / 2 stands in for a missing origin, so any real allowance
                // compares as stricter. Example: this 30 gives -(30 - 1073741823) = 1073741793.
                long originAllowPauseMinutes = originDetailList == null ? Integer.MAX_VALUE / 2 : originDetailList.allowPauseMinutes;
                // Fewer pause minutes is stricter. Example: this 10, origin 30 gives -(10 - 30) =
                // 20, a stricter result weighted by the 20-minute gap.
                allowPauseMinutesScore = -(this.allowPauseMinutes - originAllowPauseMinutes);
            }
            if(allowPauseMinutesScore > 0) {
                moreStriker.add("\u5141\u8bb8\u6682\u505c\u65f6\u957f");
            }
            else if(allowPauseMinutesScore < 0) {
                moreRelax.add("\u5141\u8bb8\u6682\u505c\u65f6\u957f");
            }
            // 类别与包名存在包含关系时 只比较暂停时长
            if(choosePair.second) {
                // For related categories only the pause difference is returned, cast to int; every
                // other setting is ignored.
                return SituationScore.createWithoutOrigin(0, (int) allowPauseMinutesScore, originList, moreStriker, moreRelax);
            }
            // 禁止使用
            int originForbiden = originDetailList == null || !originDetailList.forbiden ? 0 : 1;
            long forbidenScore = 0;
            // The four branches cover every pair of flags. Forbidding where the origin did not
            // gives +1, the reverse gives -1, and matching flags give 0.
            if(this.forbiden && originForbiden == 1) {
                forbidenScore = 0;
            }
            else if(this.forbiden && originForbiden == 0) {
                forbidenScore = 1;
                moreStriker.add("\u7981\u6b62\u4f7f\u7528");
            }
            else if(!this.forbiden && originForbiden == 1) {
                forbidenScore = -1;
                moreRelax.add("\u7981\u6b62\u4f7f\u7528");
            }
            else if(!this.forbiden && originForbiden == 0) {
                forbidenScore = 0;
            }
            // 不监督且恢复玩机时间
            int originWhiteListRecoverTime = originDetailList == null || !originDetailList.whiteListRecoverTime ? 0 : 1;
            long whiteListRecoverTimeScore = 0;
            // Turning on whitelist-with-recover-time is looser (-1) and turning it off is stricter
            // (+1). This is skipped entirely when looser rules are allowed.
            if(!allowMoreRelax) {
                if(this.whiteListRecoverTime && originWhiteListRecoverTime == 0) {
                    whiteListRecoverTimeScore = -1;
                    moreRelax.add("\u4e0d\u76d1\u7763\u4e14\u6062\u590d\u73a9\u673a\u65f6\u95f4");
                }
                else if(!this.whiteListRecoverTime && originWhiteListRecoverTime == 1) {
                    whiteListRecoverTimeScore = 1;
                    moreStriker.add("\u4e0d\u76d1\u7763\u4e14\u6062\u590d\u73a9\u673a\u65f6\u95f4");
                }
            }

            // 不监督
            int originWhiteList = originDetailList == null || !originDetailList.whiteList ? 0 : 1;
            long whiteListScore = 0;
            // Same rule for plain whitelist: newly whitelisted is -1, no longer whitelisted is +1,
            // and only when allowMoreRelax is false.
            if(!allowMoreRelax) {
                if(this.whiteList && originWhiteList == 0) {
                    whiteListScore = -1;
                    moreRelax.add("\u4e0d\u76d1\u7763");
                }
                else if(!this.whiteList && originWhiteList == 1) {
                    whiteListScore = 1;
                    moreStriker.add("\u4e0d\u76d1\u7763");
                }
            }

            // 如果是禁止 或 不监督 一票否决
            if(forbidenScore != 0)
                return SituationScore.createWithoutOrigin(0, (int) forbidenScore, originList, moreStriker, moreRelax);
            // A difference in forbiden has already returned above, so the checks go in fixed
            // order: forbiden first, then whiteList, then whiteListRecoverTime. Only the first
            // non-zero one is returned, with its own ±1 as the result.
            if(whiteListScore != 0)
                return SituationScore.createWithoutOrigin(0, (int) whiteListScore, originList, moreStriker, moreRelax);
            // 不监督且计入
            if(whiteListRecoverTimeScore != 0)
                return SituationScore.createWithoutOrigin(0, (int) whiteListRecoverTimeScore, originList, moreStriker, moreRelax);

            // A missing origin means no consecutive-use limit, which is -1.
            long originSecondsInARow = originDetailList == null ? -1 : originDetailList.secondsInARow;
            // 只要更大的都兼容（有限制的兼容无限制的）
            long secondsInARowScore = 0;
            double sleepFraction = 0, originSleepFraction = 0;
            long fractionScore = 0;
            // Both limited: a shorter run is stricter. The rest-to-use ratio is scored separately,
            // so changing only the rest time still counts. Example: this 600 s use with 120 s rest
            // gives 0.2, and origin 300 s with 120 s gives 0.4. That scores secondsInARow -1 and
            // fraction -1, both looser.
            if(this.secondsInARow > -1 && originSecondsInARow > -1) {
                // Double division, so a zero secondsInARow yields infinity or NaN instead of
                // throwing.
                sleepFraction = secondsRestInARow * 1.0 / this.secondsInARow;
                originSleepFraction = originDetailList.secondsRestInARow * 1.0 / originSecondsInARow;
                if(this.secondsInARow < originSecondsInARow) {
                    secondsInARowScore = 1;
                    moreStriker.add("\u8fde\u7eed\u4f7f\u7528\u65f6\u957f");
                }
                else if(this.secondsInARow > originSecondsInARow) {
                    secondsInARowScore = -1;
                    moreRelax.add("\u8fde\u7eed\u4f7f\u7528\u65f6\u957f");
                }
                if(originSleepFraction > sleepFraction) {
                    fractionScore = -1;
                    moreRelax.add("\u8fde\u7eed\u4f7f\u7528\u65f6\u957f/\u4f11\u606f\u65f6\u957f");
                }
                else if(sleepFraction > originSleepFraction) {
                    fractionScore = 1;
                    moreStriker.add("\u8fde\u7eed\u4f7f\u7528\u65f6\u957f/\u4f11\u606f\u65f6\u957f");
                }
            }
            else if(this.secondsInARow > -1) {
                secondsInARowScore = 1;
                moreStriker.add("\u8fde\u7eed\u4f7f\u7528\u65f6\u957f");
            }
            else if(originSecondsInARow > -1) {
                secondsInARowScore = -1;
                moreRelax.add("\u8fde\u7eed\u4f7f\u7528\u65f6\u957f");
            }

            long originAllDayUsageMin = originDetailList == null ? -1 : originDetailList.allDayUsageMin;
            // 只要更大的都兼容（有限制的兼容无限制的）
            long allDayUsageMinScore = 0;
            if(this.allDayUsageMin > -1 && originAllDayUsageMin > -1) {
                // The score is the difference in minutes, not ±1, so its size feeds the final sum.
                // Example: origin 60 and this 30 give 30, which is stricter.
                allDayUsageMinScore = (originAllDayUsageMin - this.allDayUsageMin);
            }
            else if(this.allDayUsageMin > -1) {
                allDayUsageMinScore = 1;
            }
            else if(originAllDayUsageMin > -1) {
                allDayUsageMinScore = -1;
            }
            // The same score gets a different label depending on allowMoreRelax; the score itself
            // does not change.
            if(allowMoreRelax) {
                if(allDayUsageMinScore > 0)
                    moreStriker.add("\u5f53\u5929\u5c4f\u4fdd\u4e2d\u7d2f\u8ba1\u65f6\u957f");
                else if(allDayUsageMinScore < 0)
                    moreRelax.add("\u5f53\u5929\u5c4f\u4fdd\u4e2d\u7d2f\u8ba1\u65f6\u957f");
            }
            else {
                if(allDayUsageMinScore > 0)
                    moreStriker.add("\u5f53\u5929\u7d2f\u8ba1\u65f6\u957f");
                else if(allDayUsageMinScore < 0)
                    moreRelax.add("\u5f53\u5929\u7d2f\u8ba1\u65f6\u957f");
            }

            // Same scoring as allDayUsageMin, and it reuses the label string that allDayUsageMin
            // adds when allowMoreRelax is false.
            long originAllDayUsageMinIncludeNonWhite = originDetailList == null ? -1 : originDetailList.allDayUsageMinIncludeNonWhite;
            // 只要更大的都兼容（有限制的兼容无限制的）
            long allDayUsageMinIncludeNonWhiteScore = 0;
            if(this.allDayUsageMinIncludeNonWhite > -1 && originAllDayUsageMinIncludeNonWhite > -1) {
                allDayUsageMinIncludeNonWhiteScore = (originAllDayUsageMinIncludeNonWhite - this.allDayUsageMinIncludeNonWhite);
            }
            else if(this.allDayUsageMinIncludeNonWhite > -1) {
                allDayUsageMinIncludeNonWhiteScore = 1;
            }
            else if(originAllDayUsageMinIncludeNonWhite > -1) {
                allDayUsageMinIncludeNonWhiteScore = -1;
            }
            // Unlike allDayUsageMin, the label here does not depend on allowMoreRelax.
            if(allDayUsageMinIncludeNonWhiteScore > 0)
                moreStriker.add("\u5f53\u5929\u7d2f\u8ba1\u65f6\u957f");
            else if(allDayUsageMinIncludeNonWhiteScore < 0)
                moreRelax.add("\u5f53\u5929\u7d2f\u8ba1\u65f6\u957f");

            long originTodayStartTimes = originDetailList == null ? -1 : originDetailList.todayStartTimes;
            // 只要更大的都兼容（有限制的兼容无限制的）
            long todayStartTimesScore = 0;
            // Start-count limits score by count difference. Example: origin 5 and this 3 give 2,
            // which is stricter.
            if(this.todayStartTimes > -1 && originTodayStartTimes > -1) {
                todayStartTimesScore = (originTodayStartTimes - this.todayStartTimes);
            }
            else if(this.todayStartTimes > -1) {
                todayStartTimesScore = 1;
            }
            else if(originTodayStartTimes > -1) {
                todayStartTimesScore = -1;
            }
            if(todayStartTimesScore > 0)
                moreStriker.add("\u5f53\u5929\u4f7f\u7528\u6b21\u6570");
            else if(todayStartTimesScore < 0)
                moreRelax.add("\u5f53\u5929\u4f7f\u7528\u6b21\u6570");

            // Per-task minutes and per-task start counts below follow the same rule: difference
            // when both are set, ±1 when only one is set, 0 when neither is.
            long originThisMonitorUsageMin = originDetailList == null ? -1 : originDetailList.thisMonitorUsageMin;
            // 只要更大的都兼容（有限制的兼容无限制的）
            long thisMonitorUsageMinScore = 0;
            if(this.thisMonitorUsageMin > -1 && originThisMonitorUsageMin > -1) {
                thisMonitorUsageMinScore = (originThisMonitorUsageMin - this.thisMonitorUsageMin);
            }
            else if(this.thisMonitorUsageMin > -1) {
                thisMonitorUsageMinScore = 1;
            }
            else if(originThisMonitorUsageMin > -1) {
                thisMonitorUsageMinScore = -1;
            }
            if(thisMonitorUsageMinScore > 0)
                moreStriker.add("\u5f53\u524d\u65f6\u6bb5\u7d2f\u8ba1\u65f6\u957f");
            else if(thisMonitorUsageMinScore < 0)
                moreRelax.add("\u5f53\u524d\u65f6\u6bb5\u7d2f\u8ba1\u65f6\u957f");

            long originThisMonitorStartTimes = originDetailList == null ? -1 : originDetailList.thisMonitorStartTimes;
            // 只要更大的都兼容（有限制的兼容无限制的）
            long thisMonitorStartTimesScore = 0;
            if(this.thisMonitorStartTimes > -1 && originThisMonitorStartTimes > -1) {
                thisMonitorStartTimesScore = (originThisMonitorStartTimes - this.thisMonitorStartTimes);
            }
            else if(this.thisMonitorStartTimes > -1) {
                thisMonitorStartTimesScore = 1;
            }
            else if(originThisMonitorStartTimes > -1) {
                thisMonitorStartTimesScore = -1;
            }
            if(thisMonitorStartTimesScore > 0)
                moreStriker.add("\u5f53\u524d\u65f6\u6bb5\u4f7f\u7528\u6b21\u6570");
            else if(thisMonitorStartTimesScore < 0)
                moreRelax.add("\u5f53\u524d\u65f6\u6bb5\u4f7f\u7528\u6b21\u6570");

            // 不计入监督玩机时长
            int originDoNotCostMonitorTime = originDetailList == null || !originDetailList.doNotCostMonitorTime ? 0 : 1;
            long doNotCostMonitorTimeScore = 0;
            // Not charging usage to the monitor time is looser, so turning it on gives -1 and
            // turning it off gives +1.
            if(this.doNotCostMonitorTime && originDoNotCostMonitorTime == 0) {
                doNotCostMonitorTimeScore = -1;
                moreRelax.add("\u4e0d\u6d88\u8017\u76d1\u7763\u4efb\u52a1\u7684\u73a9\u673a\u65f6\u957f");
            }
            else if(!this.doNotCostMonitorTime && originDoNotCostMonitorTime == 1) {
                doNotCostMonitorTimeScore = 1;
                moreStriker.add("\u4e0d\u6d88\u8017\u76d1\u7763\u4efb\u52a1\u7684\u73a9\u673a\u65f6\u957f");
            }
            // 对VPN的影响
            // 1：如果跟随禁止，增加对VPN的影响程度
            int originEffectInVpnFollowForbidden = originDetailList == null || !originDetailList.effect_in_vpn_follow_forbidden ? 0 : 1;
            // 2：直接影响VPN时程度最高
            int originEffectInVpn = originDetailList == null || !originDetailList.effect_in_vpn ? 0 : 1;
            // 对VPN影响的兼容性
            long vpnScoreCurrent = (this.effect_in_vpn ? 2 : (this.effect_in_vpn_follow_forbidden ? 1 : 0)) - (originEffectInVpn == 1 ? 2 : originEffectInVpnFollowForbidden);
            // 允许更宽松时取反
            if(allowMoreRelax) {
                // Negated when looser rules are allowed, so a stronger VPN effect then counts as
                // looser. The skip check runs after negation, so skipRelaxCompare only applies in
                // this mode and skipStrictCompare only in the other.
                vpnScoreCurrent = -vpnScoreCurrent;
                // Example without skip: this effect_in_vpn (2) against an origin that only follows
                // forbidden (1) gives +1, which becomes -1 after negation.
                if(VPNGlobalSettingCard.skipRelaxCompare())
                    vpnScoreCurrent = 0;
            }
            else {
                if(VPNGlobalSettingCard.skipStrictCompare())
                    vpnScoreCurrent = 0;
            }

            // 全局开关为不应用 本次不计
            if(!VPNGlobalSettingCard.isGlobalEnabled())
                vpnScoreCurrent = 0;

            // The global-enabled check above overrides both skip settings by forcing 0.
            if(vpnScoreCurrent > 0)
                moreStriker.add("\u5c4f\u853d\u8054\u7f51");
            else if(vpnScoreCurrent < 0)
                moreRelax.add("\u5c4f\u853d\u8054\u7f51");

            // 对通知过滤的影响
            // 1：如果跟随禁止，增加对通知过滤的影响程度
            int originEffectInNoticeFollowForbidden = originDetailList == null || !originDetailList.effect_in_filter_notice_follow_forbidden ? 0 : 1;
            // 2：直接影响通知过滤时程度最高
            int originEffectInNotice = originDetailList == null || !originDetailList.effect_in_filter_notice ? 0 : 1;
            // 对通知过滤的兼容性
            long filterNoticeScoreCurrent = (this.effect_in_filter_notice ? 2 : (this.effect_in_filter_notice_follow_forbidden ? 1 : 0)) - (originEffectInNotice == 1 ? 2 : originEffectInNoticeFollowForbidden);
            // 允许更宽松时取反
            if(allowMoreRelax) {
                filterNoticeScoreCurrent = -filterNoticeScoreCurrent;
                if(FilterNoticeGlobalSettingCard.skipRelaxCompare())
                    filterNoticeScoreCurrent = 0;
            }
            else {
                if(FilterNoticeGlobalSettingCard.skipStrictCompare())
                    filterNoticeScoreCurrent = 0;
            }

            // 全局开关为不应用 本次不计
            if(!FilterNoticeGlobalSettingCard.isGlobalEnabled())
                filterNoticeScoreCurrent = 0;

            // Same negate-then-skip order as VPN, driven by the notice filter global settings.
            if(filterNoticeScoreCurrent > 0)
                moreStriker.add("\u5c4f\u853d\u901a\u77e5");
            else if(filterNoticeScoreCurrent < 0)
                moreRelax.add("\u5c4f\u853d\u901a\u77e5");


            // 全为0才兼容
            if(forbidenScore == 0 && whiteListRecoverTimeScore == 0 && whiteListScore == 0 && secondsInARowScore == 0 && fractionScore == 0 && allDayUsageMinScore == 0 && allDayUsageMinIncludeNonWhiteScore == 0 && todayStartTimesScore == 0 && thisMonitorUsageMinScore == 0
                    && doNotCostMonitorTimeScore == 0 && thisMonitorStartTimesScore == 0 && allowPauseMinutesScore == 0
                    && vpnScoreCurrent == 0 && filterNoticeScoreCurrent == 0) {
                // Every score must be exactly 0 for a zero result; a pause-only difference
                // therefore still counts.
                return SituationScore.createWithoutOrigin(0, 0, originList, moreStriker, moreRelax);
            }
            // 所有变量都不比原始数据宽松，或都不比原始数据严格时才可比较
            boolean currentNoRelax = forbidenScore >= 0 && whiteListRecoverTimeScore >= 0 && whiteListScore >= 0 && secondsInARowScore >= 0 && fractionScore >= 0 && allDayUsageMinScore >= 0 && allDayUsageMinIncludeNonWhiteScore >= 0 && todayStartTimesScore >= 0 && thisMonitorUsageMinScore >= 0 && doNotCostMonitorTimeScore >= 0 && thisMonitorStartTimesScore >= 0 && allowPauseMinutesScore >= 0 && vpnScoreCurrent >= 0 && filterNoticeScoreCurrent >= 0;
            // The two flags test whether all scores share one sign, treating 0 as either sign.
            // Both are true only when everything is 0, a case already returned above.
            boolean currentNoStrick = forbidenScore <= 0 && whiteListRecoverTimeScore <= 0 && whiteListScore <= 0 && secondsInARowScore <= 0 && fractionScore <= 0 && allDayUsageMinScore <= 0 && allDayUsageMinIncludeNonWhiteScore <= 0 && todayStartTimesScore <= 0 && thisMonitorUsageMinScore <= 0 && doNotCostMonitorTimeScore <= 0 && thisMonitorStartTimesScore <= 0 && allowPauseMinutesScore <= 0 && vpnScoreCurrent <= 0 && filterNoticeScoreCurrent <= 0;
            // Mixed signs give Integer.MIN_VALUE. Otherwise the long sum is cast to int, so minute
            // differences dominate ±1 flags. Example: +30 minutes and +1 forbid give 31.
            long score = currentNoRelax || currentNoStrick ? forbidenScore + whiteListRecoverTimeScore + whiteListScore + secondsInARowScore + fractionScore + allDayUsageMinScore + allDayUsageMinIncludeNonWhiteScore + todayStartTimesScore + thisMonitorUsageMinScore + doNotCostMonitorTimeScore + thisMonitorStartTimesScore + allowPauseMinutesScore + vpnScoreCurrent + filterNoticeScoreCurrent : Integer.MIN_VALUE;
            return SituationScore.createWithoutOrigin(0, (int) score, originList, moreStriker, moreRelax);
        }

        // 静态方法：计算规则集合的对比值
        public static SituationScore compareStrick(List<AdvancedBlackSetting> advancedBlackSettingList, boolean allowMoreRelax, Predicate<String, AdvancedBlackSetting> fetch) {
            // Scores a whole rule list against the rules that fetch returns per package name.
            // Unlike the instance method, the three lists collect app labels, not setting labels.
            // The result is 1 if some rules are stricter and none looser, -1 for the reverse, and
            // 0 if all are equal. It is Integer.MIN_VALUE if any rule is incomparable or the list
            // has both stricter and looser rules.
            List<String> originList = new ArrayList<>();
            List<String> moreStriker = new ArrayList<>();
            List<String> moreRelax = new ArrayList<>();
            boolean hasNotCompare = false, hasBigger = false, hasSmaller = false;
            // Entries that are null or have no packageName are skipped and do not affect the
            // result.
            for(AdvancedBlackSetting swb : advancedBlackSettingList) {
                if(swb == null || swb.packageName == null)
                    continue;
                AdvancedBlackSetting fetchSwb = fetch.call(swb.packageName);
                int thisCompare;
                // With no origin rule and looser rules allowed, the entry counts as looser without
                // comparing. With allowMoreRelax false, a null origin goes to the instance method,
                // which treats it as unlimited.
                if (fetchSwb != null || !allowMoreRelax)
                    thisCompare = swb.compareStrick(fetchSwb, allowMoreRelax).getValue();
                else
                    thisCompare = -1;
                if(Logger.isEnabled()) {
                    Logger.debug("compareStrick", "compare package=" + swb.packageName + " \uff0cname=" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), swb.packageName));
                }
                // An incomparable entry marks the whole list incomparable and is listed in
                // originList, not in the stricter or looser lists.
                if(thisCompare == Integer.MIN_VALUE) {
                    originList.add(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), swb.packageName));
                    if(Logger.isEnabled()) {
                        Logger.debug("compareStrick", "compare result= notJudge");
                    }
                    hasNotCompare = true;
                    continue;
                }
                // Zero results add nothing and set no flag.
                if(thisCompare > 0) {
                    moreStriker.add(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), swb.packageName));
                    if(Logger.isEnabled()) {
                        Logger.debug("compareStrick", "compare result= stricker");
                    }
                    hasBigger = true;
                }
                else if(thisCompare < 0) {
                    moreRelax.add(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), swb.packageName));
                    if(Logger.isEnabled()) {
                        Logger.debug("compareStrick", "compare result= weaker");
                    }
                    hasSmaller = true;
                }
            }
            int result = 0;
            // Example: one rule scoring 3 and another scoring -1 set both hasBigger and
            // hasSmaller, so the list result is Integer.MIN_VALUE.
            if(hasNotCompare || (hasBigger && hasSmaller)) {
                result = Integer.MIN_VALUE;
            }
            else if(hasBigger) {
                result = 1;
            }
            else if(hasSmaller) {
                result = -1;
            }
            return SituationScore.createWithoutOrigin(0, result, originList, moreStriker, moreRelax);
        }

        /**
         * Variant scoring that returns a plain int. Integer.MAX_VALUE means unrelated names, 0
         * means default apps or equal rules, Integer.MIN_VALUE means mixed directions, and any
         * other value is the summed scores. Past the category check, origin's fields are read
         * directly, so callers pass a non-null origin. forceMethod and punishWhite pick how
         * origin's VPN and notice levels are derived.
         */
        public int monitorBlackCompareStrickWithPunishWhite(@Nullable AdvancedBlackSetting origin, boolean forceMethod, boolean punishWhite) {
            // Unrelated names return before origin is dereferenced.
            if(checkAppCategory(origin, this.packageName).first != null)
                return Integer.MAX_VALUE;
            // 默认应用直接视为兼容
            Set<String> defaultApps = AppListHelper.getDefaultAppPackages(GetAwayApplication.getInstance());
            // Default apps of the device are always treated as equal, whatever the rules hold.
            if(defaultApps.contains(this.packageName))
                return 0;
            // 是否被禁止了
            boolean forbiden = this.forbiden;
            // 原始规则是否没有除了禁止的其他监管规则
            boolean onlyForbiden = (!origin.whiteList && !origin.whiteListRecoverTime) && (origin.secondsInARow < 0) && origin.thisMonitorUsageMin < 0 && !origin.doNotCostMonitorTime && origin.thisMonitorStartTimes < 0 && origin.allDayUsageMinIncludeNonWhite < 0 && origin.allDayUsageMin < 0 && origin.todayStartTimes < 0;
            // 禁止程度
            long forbidenScore = 0;
            // Forbidding is compared against whether origin has no limits or whitelist flags at
            // all, not against origin.forbiden. Example: this forbidden and origin has a 30-minute
            // daily limit, so onlyForbiden is false and the score is +1.
            if(forbiden && onlyForbiden) {
                forbidenScore = 0;
            }
            else if(forbiden && !onlyForbiden) {
                forbidenScore = 1;
            }
            else if(!forbiden && onlyForbiden) {
                forbidenScore = -1;
            }
            else if(!forbiden && !onlyForbiden) {
                forbidenScore = 0;
            }
            // 不监督时间计入
            boolean monitorRecoverTime = (this.whiteList || this.whiteListRecoverTime || this.doNotCostMonitorTime);
            // This side also counts doNotCostMonitorTime as exempt time, but origin's side does
            // not. Exempt here but not in origin gives -1, looser; the reverse gives +1.
            boolean originMonitorRecoverTime = (origin.whiteList || origin.whiteListRecoverTime);
            long monitorRecoverTimeScore = 0;
            if(monitorRecoverTime && originMonitorRecoverTime) {
                monitorRecoverTimeScore = 0;
            }
            else if(monitorRecoverTime && !originMonitorRecoverTime) {
                monitorRecoverTimeScore = -1;
            }
            else if(!monitorRecoverTime && originMonitorRecoverTime) {
                monitorRecoverTimeScore = 1;
            }
            // Consecutive use and the count and minute limits below follow the same rules as
            // compareStrick, with no labels collected.
            long secondsInARowScore = 0;
            long fractionScore = 0;
            // Both limited: shorter use time is stricter, and a higher rest-to-use ratio is
            // stricter. Example: this 300/120 against origin 600/120 gives +1 and +1.
            if(this.secondsInARow > -1 && origin.secondsInARow > -1) {
                double sleepFraction = this.secondsRestInARow * 1.0 / this.secondsInARow;
                double originSleepFraction = origin.secondsRestInARow * 1.0 / origin.secondsInARow;
                if(this.secondsInARow < origin.secondsInARow) {
                    secondsInARowScore = 1;
                }
                else if(this.secondsInARow > origin.secondsInARow) {
                    secondsInARowScore = -1;
                }
                else {
                    secondsInARowScore = 0;
                }
                if(originSleepFraction > sleepFraction) {
                    fractionScore = -1;
                }
                else if(originSleepFraction < sleepFraction) {
                    fractionScore = 1;
                }
            }
            else if(this.secondsInARow > -1) {
                secondsInARowScore = 1;
            }
            else if(origin.secondsInARow > -1) {
                secondsInARowScore = -1;
            }
            // Minute and count limits score by difference when both are set and ±1 when only one
            // side is set.
            long allDayUsageMinScore = 0;
            if(this.allDayUsageMin > -1 && origin.allDayUsageMin > -1) {
                allDayUsageMinScore = (origin.allDayUsageMin - this.allDayUsageMin);
            }
            else if(this.allDayUsageMin > -1) {
                allDayUsageMinScore = 1;
            }
            else if(origin.allDayUsageMin > -1) {
                allDayUsageMinScore = -1;
            }
            long allDayUsageMinIncludeNonWhiteScore = 0;
            if(this.allDayUsageMinIncludeNonWhite > -1 && origin.allDayUsageMinIncludeNonWhite > -1) {
                allDayUsageMinIncludeNonWhiteScore = (origin.allDayUsageMinIncludeNonWhite - this.allDayUsageMinIncludeNonWhite);
            }
            else if(this.allDayUsageMinIncludeNonWhite > -1) {
                allDayUsageMinIncludeNonWhiteScore = 1;
            }
            else if(origin.allDayUsageMinIncludeNonWhite > -1) {
                allDayUsageMinIncludeNonWhiteScore = -1;
            }
            long todayStartTimesScore = 0;
            if(this.todayStartTimes > -1 && origin.todayStartTimes > -1) {
                todayStartTimesScore = (origin.todayStartTimes - this.todayStartTimes);
            }
            else if(this.todayStartTimes > -1) {
                todayStartTimesScore = 1;
            }
            else if(origin.todayStartTimes > -1) {
                todayStartTimesScore = -1;
            }
            long thisMonitorUsageMinScore = 0;
            if(this.thisMonitorUsageMin > -1 && origin.thisMonitorUsageMin > -1) {
                thisMonitorUsageMinScore = (origin.thisMonitorUsageMin - this.thisMonitorUsageMin);
            }
            else if(this.thisMonitorUsageMin > -1) {
                thisMonitorUsageMinScore = 1;
            }
            else if(origin.thisMonitorUsageMin > -1) {
                thisMonitorUsageMinScore = -1;
            }
            long thisMonitorStartTimesScore = 0;
            if(this.thisMonitorStartTimes > -1 && origin.thisMonitorStartTimes > -1) {
                thisMonitorStartTimesScore = (origin.thisMonitorStartTimes - this.thisMonitorStartTimes);
            }
            else if(this.thisMonitorStartTimes > -1) {
                thisMonitorStartTimesScore = 1;
            }
            else if(origin.thisMonitorStartTimes > -1) {
                thisMonitorStartTimesScore = -1;
            }
            // 对VPN影响的程度
            long vpnScoreCurrent = (this.effect_in_vpn ? 2 : (this.effect_in_vpn_follow_forbidden ? 1 : 0));

            // forceMethod true ranks origin by its white_list_forbidden_connect flag (2), then
            // follow_forbidden (1), else 0. Otherwise the scale runs the other way: effect_in_vpn
            // gives 0, follow_forbidden gives 1, and neither gives 2.
            long defaultVpnScoreOrigin = forceMethod ? (origin.effect_in_vpn_white_list_forbidden_connect ? 2 : (origin.effect_in_vpn_follow_forbidden ? 1 : 0)) : (origin.effect_in_vpn ? 0 : (origin.effect_in_vpn_follow_forbidden ? 1 : 2));
            // Only when both skip settings are on are both levels zeroed; one skip alone leaves
            // them as computed.
            if(VPNGlobalSettingCard.skipRelaxCompare() && VPNGlobalSettingCard.skipStrictCompare()) {
                vpnScoreCurrent = 0;
                defaultVpnScoreOrigin = 0;
            }
            // Origin minus current, the reverse of compareStrick's current minus origin. Example:
            // forceMethod false, origin with no VPN flags (2), this effect_in_vpn (2) gives 0.
            long vpnScoreOrigin = defaultVpnScoreOrigin - vpnScoreCurrent;
            // 全局开关为不应用 本次不计
            if(!VPNGlobalSettingCard.isGlobalEnabled())
                vpnScoreOrigin = 0;

            // 对通知过滤影响的程度
            long filterNoticeScoreCurrent = (this.effect_in_filter_notice ? 2 : (this.effect_in_filter_notice_follow_forbidden ? 1 : 0));
            // Same scheme as the VPN level, with punishWhite choosing between origin's
            // white_list_forbidden_connect ranking and the reversed scale.
            long defaultNoticeScoreOrigin = punishWhite ? (origin.effect_in_filter_notice_white_list_forbidden_connect ? 2 : (origin.effect_in_filter_notice_follow_forbidden ? 1 : 0)) : (origin.effect_in_filter_notice ? 0 : (origin.effect_in_filter_notice_follow_forbidden ? 1 : 2));
            if(FilterNoticeGlobalSettingCard.skipRelaxCompare() && FilterNoticeGlobalSettingCard.skipStrictCompare()) {
                filterNoticeScoreCurrent = 0;
                defaultNoticeScoreOrigin = 0;
            }
            // A disabled global notice filter zeroes the result after the skip step, just as for
            // VPN.
            long filterNoticeScoreOrigin = defaultNoticeScoreOrigin - filterNoticeScoreCurrent;
            // 全局开关为不应用 本次不计
            if(!FilterNoticeGlobalSettingCard.isGlobalEnabled())
                filterNoticeScoreOrigin = 0;
            // 全0 不计算
            if(forbidenScore == 0 && monitorRecoverTimeScore == 0 && secondsInARowScore == 0 && fractionScore == 0 && allDayUsageMinScore == 0 && allDayUsageMinIncludeNonWhiteScore == 0 && todayStartTimesScore == 0 && thisMonitorUsageMinScore == 0
                    && thisMonitorStartTimesScore == 0 && vpnScoreOrigin == 0 && filterNoticeScoreOrigin == 0) {
                // allowPauseMinutes plays no part in this comparison, so rules that differ only in
                // pause time return 0.
                return 0;
            }
            // 全部不宽松或全部不严格时返回总和，否则无法比较
            if(forbidenScore >= 0 && monitorRecoverTimeScore >= 0 && secondsInARowScore >= 0 && fractionScore >= 0 && allDayUsageMinScore >= 0 && allDayUsageMinIncludeNonWhiteScore >= 0 && todayStartTimesScore >= 0 && thisMonitorStartTimesScore >= 0 && thisMonitorUsageMinScore >= 0 && vpnScoreOrigin >= 0 && filterNoticeScoreOrigin >= 0
                    || forbidenScore <= 0 && monitorRecoverTimeScore <= 0 && secondsInARowScore <= 0 && fractionScore <= 0 && allDayUsageMinScore <= 0 && allDayUsageMinIncludeNonWhiteScore <= 0 && todayStartTimesScore <= 0 && thisMonitorStartTimesScore <= 0 && thisMonitorUsageMinScore <= 0 && vpnScoreOrigin <= 0 && filterNoticeScoreOrigin <= 0) {
                // Reached when every score shares one sign or is 0; the long sum is cast to int.
                return (int) (forbidenScore + monitorRecoverTimeScore + secondsInARowScore + fractionScore + allDayUsageMinScore + allDayUsageMinIncludeNonWhiteScore + todayStartTimesScore + thisMonitorStartTimesScore + thisMonitorUsageMinScore + vpnScoreOrigin + filterNoticeScoreOrigin);
            }
            // Mixed directions cannot be ranked.
            return Integer.MIN_VALUE;
        }

        /**
         * Whitelisted rules never pause. Otherwise pausing applies unless the rule is individual,
         * charges no monitor time, is not forbidden, and has no daily minutes, task minutes, start
         * counts or consecutive limit. allDayUsageMinIncludeNonWhite is not checked.
         */
        public boolean shouldPause() {
            if(this.whiteList || this.whiteListRecoverTime)
                return false;
            boolean pause = !this.individual || !this.doNotCostMonitorTime || this.forbiden || this.allDayUsageMin != -1 || this.thisMonitorUsageMin != -1 || this.thisMonitorStartTimes != -1 || this.todayStartTimes != -1 || this.secondsInARow != -1;
            return pause;
        }

        /**
         * Returns true only when none of the listed fields differ. packageNameList, fromEnd, both
         * only_display flags and both white_list_forbidden_connect flags are not compared, so
         * rules differing only there are equal.
         */
        @Override
        public boolean equals(Object o) {
            if(this == o)
                return true;
            if(o == null || getClass() != o.getClass())
                return false;
            AdvancedBlackSetting that = (AdvancedBlackSetting) o;
            return
                    whiteList != that.whiteList ||
                    whiteListRecoverTime != that.whiteListRecoverTime ||
                    forbiden != that.forbiden ||
                    secondsInARow != that.secondsInARow ||
                    secondsRestInARow != that.secondsRestInARow ||
                    allDayUsageMin != that.allDayUsageMin ||
                    allDayUsageMinIncludeNonWhite != that.allDayUsageMinIncludeNonWhite ||
                    thisMonitorUsageMin != that.thisMonitorUsageMin ||
                    todayStartTimes != that.todayStartTimes ||
                    thisMonitorStartTimes != that.thisMonitorStartTimes ||
                    doNotCostMonitorTime != that.doNotCostMonitorTime ||
                    effect_in_vpn != that.effect_in_vpn ||
                    effect_in_vpn_follow_forbidden != that.effect_in_vpn_follow_forbidden ||
                    effect_in_vpn_select_forbidden != that.effect_in_vpn_select_forbidden ||
                    effect_in_filter_notice != that.effect_in_filter_notice ||
                    effect_in_filter_notice_follow_forbidden != that.effect_in_filter_notice_follow_forbidden ||
                    effect_in_filter_notice_select_forbidden != that.effect_in_filter_notice_select_forbidden ||
                    individual != that.individual ||
                    holiday != that.holiday ||
                    workday != that.workday ||
                    !ObjectEquals.areEqual(packageName, that.packageName) ||
                    !ObjectEquals.areEqual(start, that.start) ||
                    !ObjectEquals.areEqual(end, that.end) ||
                    !ObjectEquals.areEqual(weekDay, that.weekDay) ||
                    allowPauseMinutes != that.allowPauseMinutes ?
                    false : true;
        }

        /**
         * Hashes the same fields that equals compares, so equal rules hash alike.
         */
        @Override
        public int hashCode() {
            return ObjectEquals.hash(packageName, whiteList, whiteListRecoverTime, forbiden, secondsInARow, secondsRestInARow, allDayUsageMin, allDayUsageMinIncludeNonWhite, thisMonitorUsageMin, todayStartTimes, thisMonitorStartTimes,
                    doNotCostMonitorTime, effect_in_vpn, effect_in_vpn_follow_forbidden, effect_in_vpn_select_forbidden,
                    effect_in_filter_notice, effect_in_filter_notice_follow_forbidden, effect_in_filter_notice_select_forbidden,
                    individual, start, end, holiday, workday, weekDay, allowPauseMinutes);
        }

        /**
         * Includes packageNameList and the display flags, which equals ignores, so equal rules may
         * print differently.
         */
        @Override
        public String toString() {
            return "AdvancedBlackSetting{" +
                    "packageName='" + packageName + '\'' +
                    ",packageNameList='" + packageNameList +
                    ", whiteList=" + whiteList +
                    ", whiteListRecoverTime=" + whiteListRecoverTime +
                    ", forbiden=" + forbiden +
                    ", secondsInARow=" + secondsInARow +
                    ", secondsRestInARow=" + secondsRestInARow +
                    ", allDayUsageMin=" + allDayUsageMin +
                    ", allDayUsageMinIncludeNonWhite=" + allDayUsageMinIncludeNonWhite +
                    ", thisMonitorUsageMin=" + thisMonitorUsageMin +
                    ", todayStartTimes=" + todayStartTimes +
                    ", thisMonitorStartTimes=" + thisMonitorStartTimes +
                    ", doNotCostMonitorTime=" + doNotCostMonitorTime +
                    ", effect_in_vpn=" + effect_in_vpn +
                    ", effect_in_vpn_follow_forbidden=" + effect_in_vpn_follow_forbidden +
                    ", effect_in_vpn_only_display=" + effect_in_vpn_only_display +
                    ", effect_in_vpn_select_forbidden=" + effect_in_vpn_select_forbidden +
                    ", effect_in_filter_notice=" + effect_in_filter_notice +
                    ", effect_in_filter_notice_follow_forbidden=" + effect_in_filter_notice_follow_forbidden +
                    ", effect_in_filter_notice_only_display=" + effect_in_filter_notice_only_display +
                    ", effect_in_filter_notice_select_forbidden=" + effect_in_filter_notice_select_forbidden +
                    ", individual=" + individual +
                    ", start='" + start + '\'' +
                    ", end='" + end + '\'' +
                    ", holiday=" + holiday +
                    ", workday=" + workday +
                    ", weekDay=" + weekDay +
                    ", allowPauseMinutes=" + allowPauseMinutes +
                    '}';
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding a field means
         * changing both at the same position. fromEnd and the connect flags are not in the parcel
         * and come back with defaults.
         */
        public AdvancedBlackSetting(Parcel in) {
            packageName = in.readString();
            packageNameList = in.createStringArrayList();
            whiteList = in.readByte() != 0;
            whiteListRecoverTime = in.readByte() != 0;
            forbiden = in.readByte() != 0;
            secondsInARow = in.readLong();
            secondsRestInARow = in.readLong();
            allDayUsageMin = in.readLong();
            allDayUsageMinIncludeNonWhite = in.readLong();
            thisMonitorUsageMin = in.readLong();
            todayStartTimes = in.readLong();
            thisMonitorStartTimes = in.readLong();
            doNotCostMonitorTime = in.readByte() != 0;
            effect_in_vpn = in.readByte() != 0;
            effect_in_vpn_follow_forbidden = in.readByte() != 0;
            effect_in_vpn_only_display = in.readByte() != 0;
            effect_in_vpn_select_forbidden = in.readByte() != 0;
            effect_in_filter_notice = in.readByte() != 0;
            effect_in_filter_notice_follow_forbidden = in.readByte() != 0;
            effect_in_filter_notice_only_display = in.readByte() != 0;
            effect_in_filter_notice_select_forbidden = in.readByte() != 0;
            individual = in.readByte() != 0;
            start = in.readString();
            end = in.readString();
            holiday = in.readByte() != 0;
            workday = in.readByte() != 0;
            weekDay = in.createTypedArrayList(WeekDay.CREATOR);
            allowPauseMinutes = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must match the Parcel constructor. packageNameList goes through
         * writeStringList and weekDay through writeTypedList, which match createStringArrayList
         * and createTypedArrayList on the reading side.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeStringList(packageNameList);
            dest.writeByte((byte) (whiteList ? 1 : 0));
            dest.writeByte((byte) (whiteListRecoverTime ? 1 : 0));
            dest.writeByte((byte) (forbiden ? 1 : 0));
            dest.writeLong(secondsInARow);
            dest.writeLong(secondsRestInARow);
            dest.writeLong(allDayUsageMin);
            dest.writeLong(allDayUsageMinIncludeNonWhite);
            dest.writeLong(thisMonitorUsageMin);
            dest.writeLong(todayStartTimes);
            dest.writeLong(thisMonitorStartTimes);
            dest.writeByte((byte) (doNotCostMonitorTime ? 1 : 0));
            dest.writeByte((byte) (effect_in_vpn ? 1 : 0));
            dest.writeByte((byte) (effect_in_vpn_follow_forbidden ? 1 : 0));
            dest.writeByte((byte) (effect_in_vpn_only_display ? 1 : 0));
            dest.writeByte((byte) (effect_in_vpn_select_forbidden ? 1 : 0));
            dest.writeByte((byte) (effect_in_filter_notice ? 1 : 0));
            dest.writeByte((byte) (effect_in_filter_notice_follow_forbidden ? 1 : 0));
            dest.writeByte((byte) (effect_in_filter_notice_only_display ? 1 : 0));
            dest.writeByte((byte) (effect_in_filter_notice_select_forbidden ? 1 : 0));
            dest.writeByte((byte) (individual ? 1 : 0));
            dest.writeString(start);
            dest.writeString(end);
            dest.writeByte((byte) (holiday ? 1 : 0));
            dest.writeByte((byte) (workday ? 1 : 0));
            dest.writeTypedList(weekDay);
            dest.writeLong(allowPauseMinutes);
        }

        /**
         * Required by Parcelable for unparcelling; delegates to the Parcel constructor.
         */
        public static final Creator<AdvancedBlackSetting> CREATOR = new Creator<AdvancedBlackSetting>() {
            @Override
            public AdvancedBlackSetting createFromParcel(Parcel in) {
                return new AdvancedBlackSetting(in);
            }

            @Override
            public AdvancedBlackSetting[] newArray(int size) {
                return new AdvancedBlackSetting[size];
            }
        };

        /**
         * Shallow copy through Object.clone, so the lists are shared. Unlike the copy constructor,
         * every field is kept, including fromEnd and the connect flags.
         */
        @NonNull
        @Override
        public AdvancedBlackSetting clone() {
            try {
                // The class implements Cloneable, so super.clone does not throw here.
                return (AdvancedBlackSetting) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Full constructor that fills only the plain fields; prepareDataToUse has to run before the
     * getters, which read the key-value store.
     */
    public MonitorBlackListSaver(Long id, Long createId, String advancedSettingList,
            String monitorBlackList, String objectId, String name) {
        this.id = id;
        this.createId = createId;
        this.advancedSettingList = advancedSettingList;
        this.monitorBlackList = monitorBlackList;
        this.objectId = objectId;
        this.name = name;
    }

    /**
     * Empty instance used for new rule sets and for cloud uploads.
     */
    public MonitorBlackListSaver() {
    }

    /**
     * Ensures every name in the monitor list has a rule: missing ones get a forbidden rule with no
     * limits. The rule list is rewritten whenever the name list is non-empty, and the saver is
     * saved to database and cloud only if a rule was added.
     */
    private void convertMonitorBlackListWithAdvanced() {
        List<String> allowList = this.convertToList();
        List<AdvancedBlackSetting> advancedSettingList = this.convertToAdvancedSetting();
        // An empty name list returns before the rule list is touched or saved.
        if(CollectionUtil.isEmpty(allowList))
            return;
        // Keyed by packageName; if two rules share a name the later one wins, but both stay in the
        // list.
        HashMap<String, AdvancedBlackSetting> map = new HashMap<>(allowList.size());
        boolean modify = false;
        if(!CollectionUtil.isEmpty(advancedSettingList)) {
            for(AdvancedBlackSetting advancedBlackSetting : advancedSettingList) {
                map.put(advancedBlackSetting.packageName, advancedBlackSetting);
            }
        }
        else {
            advancedSettingList = new ArrayList<>();
        }
        // Names that already have a rule are left unchanged, and rules whose names are not listed
        // are kept.
        for(String packageName : allowList) {
            AdvancedBlackSetting advancedBlackSetting = map.get(packageName);
            if(advancedBlackSetting == null) {
                // Defaults already hold the -1 limits; they are also set explicitly here.
                advancedBlackSetting = new AdvancedBlackSetting();
                advancedBlackSetting.forbiden = true;
                advancedBlackSetting.packageName = packageName;
                advancedBlackSetting.secondsInARow = -1;
                advancedBlackSetting.allDayUsageMin = -1;
                advancedBlackSetting.thisMonitorUsageMin = -1;
                advancedSettingList.add(advancedBlackSetting);
                modify = true;
            }
        }
        // Rewrites the JSON even when nothing changed, through the List overload.
        this.setAdvancedSettingList(advancedSettingList);
        if(modify)
            this.saveToDbAndCloud();
    }

    /**
     * Looks up rows by createId; the parameter name restrictType holds a createId. Duplicate rows
     * for the same id are deleted in one transaction, keeping the first in query order, so later
     * lookups find one row.
     */
    @Nullable
    private static MonitorBlackListSaver getMonitorBlackListSaverById(long restrictType) {
        MonitorBlackListSaverDao blackListDao = AppDatabase.getInstance().getMonitorBlackListSaverDao();
        List<MonitorBlackListSaver> list = blackListDao.queryBuilder()
                .where(MonitorBlackListSaverDao.Properties.CreateId.eq(restrictType))
                .list();
        if(list != null) {
            if(list.size() > 1) {
                MonitorBlackListSaver monitorBlackListSaver = list.get(0);
                list.remove(monitorBlackListSaver);
                // 如果不止一个 清除掉多余的 只返回第0个的
                blackListDao.deleteInTx(list);
                return monitorBlackListSaver;
            }
            else if(list.size() == 1) {
                return list.get(0);
            }
        }
        return null;
    }

    @NonNull
    public static MonitorBlackListSaver loadMonitorBlackList(long restrictType) {
        // -1 gets a fresh empty saver without prepareDataToUse or rule completion.
        if(restrictType == -1L) {
            return new MonitorBlackListSaver();
        }
        MonitorBlackListSaver monitorBlackListSaver = getMonitorBlackListSaverById(restrictType);
        if(monitorBlackListSaver == null) {
            // An unknown createId falls back to the default set 1. If that is missing too, a new
            // unsaved set with createId 1 is returned.
            monitorBlackListSaver = getMonitorBlackListSaverById(1L);
            if(monitorBlackListSaver == null) {
                monitorBlackListSaver = new MonitorBlackListSaver();
                monitorBlackListSaver.setCreateId(1L);
            }
        }
        // Copies the DAO-loaded fields into the key-value store first, because
        // convertMonitorBlackListWithAdvanced reads them through the getters.
        monitorBlackListSaver.prepareDataToUse();
        monitorBlackListSaver.convertMonitorBlackListWithAdvanced();
        return monitorBlackListSaver;
    }

    /**
     * Loads every stored rule set and runs prepareDataToUse on each so the getters return the
     * stored values.
     */
    public static List<MonitorBlackListSaver> getAllMonitorBlackListSavers() {
        List<MonitorBlackListSaver> monitorBlackListSaverList = AppDatabase.getInstance().getMonitorBlackListSaverDao().loadAll();
        if(monitorBlackListSaverList != null) {
            for(MonitorBlackListSaver monitorBlackListSaver : monitorBlackListSaverList) {
                monitorBlackListSaver.prepareDataToUse();
            }
        }
        return monitorBlackListSaverList;
    }

    /**
     * Returns 1 while no set has createId 1; otherwise one more than the largest id. Example: ids
     * {1, 3} give 4, and ids {2, 5} give 1.
     */
    public static long generateProperCreateId() {
        List<MonitorBlackListSaver> allList = getAllMonitorBlackListSavers();
        long maxId = 1L;
        boolean hasDefault = false;
        for(MonitorBlackListSaver monitorBlackListSaver : allList) {
            if(monitorBlackListSaver.getCreateId() == 1L) {
                hasDefault = true;
            }
            if(maxId < monitorBlackListSaver.getCreateId()) {
                maxId = monitorBlackListSaver.getCreateId();
            }
        }
        return hasDefault ? maxId + 1 : 1L;
    }

    /**
     * Saves a batch of rule sets locally in one transaction, then starts one cloud upload. An
     * empty or null batch does nothing.
     */
    public static void saveMonitorBlackListsToDbAndCloud(List<MonitorBlackListSaver> monitorBlackListSavers) {
        if(CollectionUtil.isEmpty(monitorBlackListSavers))
            return;
        for(MonitorBlackListSaver monitorBlackListSaver : monitorBlackListSavers) {
            // Pushes each saver's fields into the key-value store before saving, so both
            // representations match.
            monitorBlackListSaver.prepareDataToUse();
        }
        Logger.debug("convertFromOldFile", "MonitorBlackListSaver saveMonitorBlackListsToDbAndCloud=" + monitorBlackListSavers);
        AppDatabase.getInstance().getMonitorBlackListSaverDao().saveInTx(monitorBlackListSavers);

        // Reloaded only for the debug log.
        List<MonitorBlackListSaver> all = AppDatabase.getInstance().getMonitorBlackListSaverDao().loadAll();
        Logger.debug("convertFromOldFile", "MonitorBlackListSaver loadAll size=" + all.size() + " ,data=" + all);
        // A fresh instance serves as the upload entry point; its getAllLocalDataToUpload returns
        // every stored row regardless of the instance.
        MonitorBlackListSaver saver = new MonitorBlackListSaver();
        CloudSync.markUploaded(saver);
        // The saver is marked uploaded before the call. Success clears the mark, and error marks
        // it again.
        saver.saveSettingFromLocalToCloud(new SaveCallback3() {
            @Override
            public void onSuccess() {
                CloudSync.clearUploadTag(saver);
                Logger.debug("convertFromOldFile", "saveMonitorBlackListsToDbAndCloud onSuccess");
            }

            @Override
            public void onError(Exception e) {
                CloudSync.markUploaded(saver);
                Logger.debug("convertFromOldFile", "saveMonitorBlackListsToDbAndCloud onError+" + e);
            }
        });
    }

    /**
     * Builds a default set (createId 1) from the indexed shared-preference keys; nothing is saved
     * here.
     */
    @Deprecated
    public static MonitorBlackListSaver loadOldLocalData() {
        SharedPreferences sp = GetAwayApplication.getInstance().getSharedPreferences("GetAway_sp_both", Context.MODE_PRIVATE);
        MonitorBlackListSaver monitorBlackListSaver = new MonitorBlackListSaver();
        monitorBlackListSaver.setCreateId(1L);
        Logger.debug("convertFromOldFile", "MonitorBlackListSaver start");
        // A missing count gives 0 and an empty list. A missing indexed entry becomes an empty
        // string in the list, not a skipped entry.
        int count = sp.getInt("both_tag_monitor_black_list_count", 0);
        List<String> monitorWhiteList = new ArrayList<>(count);
        for(int i = 0; i < count; i++) {
            monitorWhiteList.add(sp.getString("both_tag_monitor_black_list_" + i, ""));
        }
        String json = JSON.toJSONString(monitorWhiteList);
        Logger.debug("convertFromOldFile", "MonitorBlackListSaver json=" + json);
        // Stored as a JSON array string through the String overload.
        monitorBlackListSaver.setMonitorBlackList(json);
        return monitorBlackListSaver;
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    /**
     * Parses the monitor list JSON. A null parse result becomes an empty list; malformed JSON is
     * not caught here.
     */
    @Override
    public List<String> convertToList() {
        List<String> monitorWhiteList = JSON.parseArray(getMonitorBlackList(), String.class);
        return monitorWhiteList == null ? new ArrayList<>() : monitorWhiteList;
    }

    /**
     * Parses the rule JSON. Both a parse failure and a null result return null, so callers check
     * for null or empty.
     */
    @Override
    public List<AdvancedBlackSetting> convertToAdvancedSetting() {
        String advancedList = getAdvancedSettingList();
        List<AdvancedBlackSetting> advancedBlackSettingList;
        try {
            advancedBlackSettingList = JSON.parseArray(advancedList, AdvancedBlackSetting.class);
        } catch (Exception e) {
            e.printStackTrace();
            advancedBlackSettingList = null;
        }
        return advancedBlackSettingList;
    }

    /**
     * Delegates to SituationComparator, always passing false as its third argument; the two
     * booleans here do not reach the call.
     */
    public SituationScore compareStrick(ComparableWhiteList originWhiteList, boolean allowMoreRelax, boolean punishWhite) {
        return SituationComparator.compare(this, originWhiteList, false);
    }

    /**
     * Reads the name from the key-value store and caches it in the field, so the store is the
     * source of truth.
     */
    @Override
    public String getName() {
        this.name = getString("name");
        return name;
    }

    @Override
    public void setName(String name) {
        put("name", name);
        this.name = name;
    }

    /**
     * Prefers the cloud object id when it is non-empty; otherwise returns the cached field, which
     * may come from the local row.
     */
    @Override
    public String getObjectId() {
        String cloudId = super.getObjectId();
        if(!TextUtils.isEmpty(cloudId))
            this.objectId = cloudId;
        return this.objectId;
    }

    /**
     * Sets both the cached field and the inherited cloud id so getObjectId agrees either way.
     */
    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    /**
     * Insert-or-replace keyed by the primary key id.
     */
    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getMonitorBlackListSaverDao().insertOrReplace(this);
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getMonitorBlackListSaverDao().delete(this);
    }

    /**
     * Every local row, whatever instance this is called on.
     */
    @Override
    public List<MonitorBlackListSaver> getAllLocalDataToUpload() {
        List<MonitorBlackListSaver> all = AppDatabase.getInstance().getMonitorBlackListSaverDao().loadAll();
        return all;
    }

    /**
     * Replaces or merges cloud data into the local table and notifies listeners by broadcast. An
     * empty or null list returns before clear is applied, so local data survives. Every element
     * must be a MonitorBlackListSaver, since each is cast.
     */
    @Override
    public <T> void saveDataToLocal(List<T> datas, boolean clear) {
        if(!CollectionUtil.isEmpty(datas)) {
            // Deletes all local rows before saving when clear is set.
            if(clear)
                AppDatabase.getInstance().getMonitorBlackListSaverDao().deleteAll();
            List<MonitorBlackListSaver> saverList = new ArrayList<>(datas.size());
            for(Object object : datas) {
                saverList.add((MonitorBlackListSaver) object);
            }
            AppDatabase.getInstance().getMonitorBlackListSaverDao().saveInTx(saverList);
            // Broadcast is sent only after the transaction saves the rows.
            GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_monitor_white_list_broadcast"));
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Refreshes the field from the key-value store on every call, replacing whatever the field
     * held.
     */
    public String getMonitorBlackList() {
        this.monitorBlackList = this.getString(MONITOR_BLACK_LIST);
        return this.monitorBlackList;
    }

    /**
     * String overload: stores already-built JSON in both places.
     */
    public void setMonitorBlackList(String monitorBlackList) {
        this.put(MONITOR_BLACK_LIST, monitorBlackList);
        this.monitorBlackList = monitorBlackList;
    }

    /**
     * Read from the key-value store as a Long and cached in the field.
     */
    @Override
    public Long getCreateId() {
        this.createId = getLong(MonitorBlackListSaver.CREATE_ID);
        return this.createId;
    }

    /**
     * Writes both store and field so the DAO and the cloud see the same id.
     */
    public void setCreateId(Long createId) {
        this.put(MonitorBlackListSaver.CREATE_ID, createId);
        this.createId = createId;
    }

    /**
     * Localised title from resources, not a stored value.
     */
    @Override
    public String getTypeName() {
        return GetAwayApplication.getInstance().getString(R.string.title_monitor_black_list);
    }

    /**
     * List overload: serialises to JSON first. prepareDataToUse calls the String overload because
     * the field is a String.
     */
    public void setMonitorBlackList(List<String> monitorBlackList) {
        String json = JSON.toJSONString(monitorBlackList);
        this.put(MONITOR_BLACK_LIST, json);
        this.monitorBlackList = json;
    }

    /**
     * Like the other getters, this overwrites the field with the stored value.
     */
    public String getAdvancedSettingList() {
        this.advancedSettingList = this.getString(ADVANCED_SETTING_LIST);
        return this.advancedSettingList;
    }

    public void setAdvancedSettingList(String advancedSettingList) {
        this.put(ADVANCED_SETTING_LIST, advancedSettingList);
        this.advancedSettingList = advancedSettingList;
    }

    public void setAdvancedSettingList(List<AdvancedBlackSetting> advancedSettingList) {
        String json = JSON.toJSONString(advancedSettingList);
        this.put(ADVANCED_SETTING_LIST, json);
        this.advancedSettingList = json;
    }

    /**
     * Copies the plain fields, as filled by the DAO or constructor, into the key-value store
     * through the setters. Calling a getter first would replace a field with the store's value
     * before it is copied, so this runs right after loading.
     */
    @Override
    public void prepareDataToUse() {
        setCreateId(this.createId);
        setName(this.name);
        setMonitorBlackList(this.monitorBlackList);
        // The field is a String, so this resolves to the String overload and stores the JSON
        // unchanged.
        setAdvancedSettingList(this.advancedSettingList);
    }

}
