/*
 * Holds the scope flags and punishType of a page-blocking list and scores how strict it is
 * compared with another list. compareStrick merges two scores: one from which scopes apply
 * (monitor, punish or everywhere) together with the punish options, and one from the difference in
 * punishType. Each score tags the stricter side with a referent label. fill and convert copy every
 * field except id from a DiyUninstallSaver, and equals and hashCode cover the same eight fields,
 * so the two stay consistent.
 */
package com.pl.getaway.component.fragment.labs.page;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.situation.SituationScore;

import app.shared.ObjectEquals;

import java.util.ArrayList;

@Keep
public class PageUninstallList implements Cloneable {
    /**
     * Not set by fill or convert, so it stays as set elsewhere, or null on converted instances.
     */
    public Long id;
    public String objectId;
    /**
     * In compareEffectType this makes the list score as if it applied to every scope being
     * checked.
     */
    public boolean isUse;
    public boolean isUseInPunish;
    public boolean isUseInMonitor;

    public boolean getIsUse() {
        return isUse;
    }

    public void setIsUse(boolean use) {
        isUse = use;
    }

    private boolean includeRest;

    public boolean isIncludeRest() {
        return includeRest;
    }

    public void setIncludeRest(boolean includeRest) {
        this.includeRest = includeRest;
    }

    private boolean notInPausePunish;

    public boolean isNotInPausePunish() {
        return notInPausePunish;
    }

    public void setNotInPausePunish(boolean notInPausePunish) {
        this.notInPausePunish = notInPausePunish;
    }

    public boolean getIsUseInPunish() {
        return isUseInPunish;
    }

    public void setIsUseInPunish(boolean useInPunish) {
        isUseInPunish = useInPunish;
    }

    public boolean getIsUseInMonitor() {
        return isUseInMonitor;
    }

    public void setIsUseInMonitor(boolean useInMonitor) {
        isUseInMonitor = useInMonitor;
    }

    /**
     * comparePunishType counts -1 as 120.
     */
    public int punishType = -1;

    public int getPunishType() {
        return punishType;
    }

    public void setPunishType(int punishType) {
        this.punishType = punishType;
    }

    public SituationScore compareStrick(PageUninstallList pageUninstallList) {
        // Checks both the monitor and punish scopes.
        return compareStrick(pageUninstallList, true, true);
    }

    //合并生效范围与屏蔽页面效果的比较结果
    public SituationScore compareStrick(PageUninstallList pageUninstallList,
                                        boolean checkMon,
                                        boolean checkPun) {
        return SituationScore.merge(compareEffectType(pageUninstallList, checkMon, checkPun), comparePunishType(pageUninstallList));
    }

    //按生效范围打分比较，无法比较时分值为 Integer.MIN_VALUE
    @NonNull
    private SituationScore compareEffectType(PageUninstallList pageUninstallList,
                                             boolean checkMon,
                                             boolean checkPun) {
        ArrayList<String> logs = new ArrayList<>();
        ArrayList<String> negativeReferents = new ArrayList<>();
        ArrayList<String> positiveReferents = new ArrayList<>();

        // When both lists are used everywhere their scopes are equal, so the score is 0 with no
        // referents.
        if (isUse && pageUninstallList.isUse)
            return SituationScore.createWithoutOrigin(0, 0, logs, positiveReferents, positiveReferents);

        // Scopes not being checked are ignored on both sides.
        boolean isPunish = isUseInPunish && checkPun;
        boolean desPunish = pageUninstallList.isUseInPunish && checkPun;
        boolean isMon = isUseInMonitor && checkMon;
        boolean desMon = pageUninstallList.isUseInMonitor && checkMon;

        boolean isPunishOption = isPunish && (notInPausePunish || includeRest);
        boolean desPunishOption = desPunish && (pageUninstallList.notInPausePunish || pageUninstallList.includeRest);
        // Monitor weighs 2 and punish 1, scaled by 10 so the option deductions below (at most 2)
        // cannot outweigh a scope; monitor plus punish gives 30, punish alone gives 10, and isUse
        // gives the full value of the checked scopes.
        int isScore = (isMon ? 2 : 0) + (isPunish ? 1 : 0);
        if (isUse) {
            isScore = ((checkPun ? 1 : 0) + (checkMon ? 2 : 0)) * 10;
        } else {
            isScore *= 10;
        }
        int desScore = (desMon ? 2 : 0) + (desPunish ? 1 : 0);
        if (pageUninstallList.isUse) {
            desScore = ((checkPun ? 1 : 0) + (checkMon ? 2 : 0)) * 10;
        } else {
            desScore *= 10;
        }
        // Counts how many of the two punish options differ between the lists, only when punish is
        // being checked.
        int inconsistentNums = 0;
        if (checkPun) {
            if (notInPausePunish != pageUninstallList.notInPausePunish) {
                inconsistentNums++;
            }
            if (includeRest != pageUninstallList.includeRest) {
                inconsistentNums++;
            }
        }
        // Scores are comparable when neither side has a punish option set, or when both share the
        // same punish scope and at most one option differs. For example, with both lists punish
        // only and includeRest true here but false on the other, the scores are 10 against 9, so
        // diff is 1 and the result is positive.
        if ((!isPunishOption && !desPunishOption) ||
                (isPunish == desPunish && inconsistentNums < 2)) {
            // notInPausePunish costs 1 and a missing includeRest costs 1.
            if (isPunish)
                isScore = isScore - (notInPausePunish ? 1 : 0) - (includeRest ? 0 : 1);
            if (desPunish)
                desScore = desScore - (pageUninstallList.notInPausePunish ? 1 : 0) - (pageUninstallList.includeRest ? 0 : 1);
            int diff = isScore - desScore;
            if (diff > 0) {
                positiveReferents.add("生效范围");
            } else if (diff < 0) {
                negativeReferents.add("生效范围");
            }
            return SituationScore.createWithoutOrigin(0, diff, logs, positiveReferents, negativeReferents);
        }
        // When only one side covers punish, the raw scope scores decide and the options are
        // ignored; monitor only (20) against punish only with includeRest (10) gives 10.
        if (isPunish != desPunish) {
            int diff = isScore - desScore;
            if (diff > 0) {
                positiveReferents.add("生效范围");
            } else if (diff < 0) {
                negativeReferents.add("生效范围");
            }
            return SituationScore.createWithoutOrigin(0, diff, logs, positiveReferents, negativeReferents);
        }

        // Reached only when both sides cover punish and both options differ, so there is no
        // ordering: the score is Integer.MIN_VALUE, with both option labels logged.
        logs.add("生效范围：暂停屏保时不生效");
        logs.add("生效范围：番茄休息时也生效");
        return SituationScore.createWithoutOrigin(0, Integer.MIN_VALUE, logs, new ArrayList<>(), new ArrayList<>());
    }


    //punishType 为 -1 时按 120 计算
    @NonNull
    private SituationScore comparePunishType(PageUninstallList pageUninstallList) {
        // Equal raw values score 0 before the -1 mapping is applied.
        if (punishType == pageUninstallList.punishType)
            return SituationScore.createWithoutOrigin(0, 0, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        int myPunishType = punishType;
        if (myPunishType == -1)
            myPunishType = 120;
        int desPunishType = pageUninstallList.punishType;
        if (desPunishType == -1)
            desPunishType = 120;

        ArrayList<String> positiveReferents = new ArrayList<>();
        ArrayList<String> negativeReferents = new ArrayList<>();

        // For example, 150 against -1 gives 150 - 120 = 30, a positive result.
        int diff = myPunishType - desPunishType;

        if (diff > 0) {
            positiveReferents.add("屏蔽页面效果");
        } else if (diff < 0) {
            negativeReferents.add("屏蔽页面效果");
        }
        return SituationScore.createWithoutOrigin(0, diff, new ArrayList<>(), positiveReferents, negativeReferents);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PageUninstallList pageUninstallList = (PageUninstallList) o;
        return isUse == pageUninstallList.isUse &&
                isUseInPunish == pageUninstallList.isUseInPunish &&
                isUseInMonitor == pageUninstallList.isUseInMonitor &&
                includeRest == pageUninstallList.includeRest &&
                notInPausePunish == pageUninstallList.notInPausePunish &&
                punishType == pageUninstallList.punishType &&
                ObjectEquals.equals(id, pageUninstallList.id) &&
                ObjectEquals.equals(objectId, pageUninstallList.objectId);
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(id, objectId, isUse, isUseInPunish, isUseInMonitor, includeRest, notInPausePunish, punishType);
    }

    @NonNull
    @Override
    public PageUninstallList clone() {
        try {
            // The class implements Cloneable, so super.clone returns a field-by-field copy; every
            // field is a primitive, a Long or a String.
            return (PageUninstallList) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites every field except id, which keeps its current value.
     */
    public void fill(DiyUninstallSaver pageUninstallSaver) {
        objectId = pageUninstallSaver.getObjectId();
        isUse = pageUninstallSaver.getIsUse();
        isUseInPunish = pageUninstallSaver.getIsUseInPunish();
        isUseInMonitor = pageUninstallSaver.getIsUseInMonitor();
        includeRest = pageUninstallSaver.getIncludeRest();
        notInPausePunish = pageUninstallSaver.getNotInPausePunish();
        punishType = pageUninstallSaver.getPunishType();
    }

    public static PageUninstallList convert(DiyUninstallSaver pageUninstallSaver) {
        // The new instance has a null id and takes every other field from the saver.
        PageUninstallList pageUninstallList = new PageUninstallList();
        pageUninstallList.objectId = pageUninstallSaver.getObjectId();
        pageUninstallList.isUse = pageUninstallSaver.getIsUse();
        pageUninstallList.isUseInPunish = pageUninstallSaver.getIsUseInPunish();
        pageUninstallList.isUseInMonitor = pageUninstallSaver.getIsUseInMonitor();
        pageUninstallList.includeRest = pageUninstallSaver.getIncludeRest();
        pageUninstallList.notInPausePunish = pageUninstallSaver.getNotInPausePunish();
        pageUninstallList.punishType = pageUninstallSaver.getPunishType();
        return pageUninstallList;
    }
}
