/*
 * Holds the result of comparing two situation settings: a time/period score (priorityValue), a
 * strength score, the combined value, and labels sorted into neutral, positive and negative
 * message lists. Integer.MIN_VALUE in a score marks a result that can't be compared, because one
 * part got stronger while another got weaker. The factory methods fill in the scores and labels
 * and then call recalculate to derive value. update and merge fold further comparisons in using
 * the same sign rules, and negate flips the result's direction. Fields are public and the getters
 * return the live lists, so callers share and can change them.
 */
package com.pl.getaway.situation;

import com.pl.getaway.util.StringUtil;

import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SituationScore {

    /**
     * Empty marker type; a score only keeps the reference handed to createWithOrigin, and merge
     * copies it from the first score.
     */
    public static class Origin2{}

    public int priorityValue;
    /**
     * Combined score, normally derived by recalculate; its sign gives the direction, and
     * Integer.MIN_VALUE means the parts disagree or one part is not comparable.
     */
    public int value;
    public int strength;

    public Origin2 origin;

    /**
     * Holds labels with no direction plus the mixed-direction sentence built by recalculate; the
     * positive and negative lists hold labels of parts that got stronger or weaker.
     */
    public List<String> messages = new ArrayList<>();
    public List<String> positiveMessages = new ArrayList<>();
    public List<String> negativeMessages = new ArrayList<>();


    /**
     * Folds scores left to right, starting from a copy of the first, and compares each next value
     * with the running total's value; recalculate is never called here.
     */
    public static SituationScore merge(SituationScore... scores) {
        if (scores == null || scores.length == 0) {
            return null;
        }
        if (scores.length == 1) {
            // The single input is returned itself, not a copy, so changes to the result also
            // change that input.
            return scores[0];
        }

        // The first score's lists are copied so the addAll calls below never modify scores[0].
        SituationScore total = new SituationScore();
        total.priorityValue = scores[0].priorityValue;
        total.value = scores[0].value;
        total.strength = scores[0].strength;
        total.messages = new ArrayList<>(scores[0].messages);
        total.positiveMessages = new ArrayList<>(scores[0].positiveMessages);
        total.negativeMessages = new ArrayList<>(scores[0].negativeMessages);
        total.origin = scores[0].origin;
        for (int i = 1; i < scores.length; i++) {
            SituationScore s = scores[i];
            // Same-sign or zero values add up, for example 3 and 2 give 5, and 0 and 4 give 4.
            if (total.getValue() >= 0 && s.getValue() >= 0) {
                total.priorityValue += s.priorityValue;
                total.value += s.value;
                total.strength += s.strength;
                total.messages.addAll(s.messages);
                total.positiveMessages.addAll(s.positiveMessages);
                total.negativeMessages.addAll(s.negativeMessages);
            } else if (total.getValue() == 0 && s.getValue() == 0) {
                total.priorityValue += s.priorityValue;
                total.value += s.value;
                total.strength += s.strength;
                total.messages.addAll(s.messages);
                total.positiveMessages.addAll(s.positiveMessages);
                total.negativeMessages.addAll(s.negativeMessages);
            }else if (total.getValue() == Integer.MIN_VALUE && s.getValue() == Integer.MIN_VALUE) {
                total.priorityValue = Integer.MIN_VALUE;
                total.value = Integer.MIN_VALUE;
                total.strength = Integer.MIN_VALUE;
                total.messages.addAll(s.messages);
                total.positiveMessages.addAll(s.positiveMessages);
                total.negativeMessages.addAll(s.negativeMessages);
            } else if (total.getValue() <= 0 && s.getValue() <= 0) {
                total.priorityValue += s.priorityValue;
                total.value += s.value;
                total.strength += s.strength;
                total.messages.addAll(s.messages);
                total.positiveMessages.addAll(s.positiveMessages);
                total.negativeMessages.addAll(s.negativeMessages);
            } else {
                // Opposite signs, for example 3 and -2, make the total non-comparable; every
                // directed label from both sides is also copied into messages, while the total's
                // own positive and negative lists keep theirs.
                total.priorityValue = Integer.MIN_VALUE;
                total.value = Integer.MIN_VALUE;
                total.strength = Integer.MIN_VALUE;
                total.messages.addAll(s.messages);
                total.messages.addAll(s.positiveMessages);
                total.messages.addAll(s.negativeMessages);
                total.messages.addAll(total.positiveMessages);
                total.messages.addAll(total.negativeMessages);
            }
        }
        // Duplicates are removed through a HashSet, so the order of all three lists is lost.
        total.messages = new ArrayList<>(new HashSet<>(total.messages));
        total.positiveMessages = new ArrayList<>(new HashSet<>(total.positiveMessages));
        total.negativeMessages = new ArrayList<>(new HashSet<>(total.negativeMessages));

        return total;
    }

    /**
     * strength stays 0 and value is set straight to p without recalculate; the period label goes
     * to the list matching p's sign, and p == 0 adds no label.
     */
    public static SituationScore fromPriority(int p) {
        SituationScore situationScore = new SituationScore();
        situationScore.priorityValue = p;
        situationScore.value = p;

        if (p == Integer.MIN_VALUE) {
            situationScore.messages.add("任务时间/周期");
        } else if (p > 0) {
            situationScore.positiveMessages.add("任务时间/周期");
        } else if (p < 0) {
            situationScore.negativeMessages.add("任务时间/周期");
        }

        return situationScore;
    }

    /**
     * Copies the given lists, adds the period label to the list matching priorityValue's sign
     * unless it is already there, then derives value; for example priority 2 with strength 1 gives
     * value 3, and priority 2 with strength -1 gives MIN_VALUE plus the mixed-direction sentence.
     */
    public static SituationScore createWithOrigin(int priorityValue, int strength, Origin2 origin2,
                                                  List<String> messages, List<String> positiveMessages, List<String> negativeMessages){
        SituationScore situationScore = new SituationScore();
        situationScore.priorityValue = priorityValue;
        situationScore.strength = strength;

        situationScore.origin = origin2;

        if (messages != null) {
            situationScore.messages.addAll(messages);
        }
        if (positiveMessages != null) {
            situationScore.positiveMessages.addAll(positiveMessages);
        }
        if (negativeMessages != null) {
            situationScore.negativeMessages.addAll(negativeMessages);
        }

        if (priorityValue == Integer.MIN_VALUE && !situationScore.messages.contains("任务时间/周期")) {
            situationScore.messages.add("任务时间/周期");
        } else if (priorityValue > 0 && !situationScore.positiveMessages.contains("任务时间/周期")) {
            situationScore.positiveMessages.add("任务时间/周期");
        } else if (priorityValue < 0 && !situationScore.negativeMessages.contains("任务时间/周期")) {
            situationScore.negativeMessages.add("任务时间/周期");
        }

        situationScore.recalculate();
        return situationScore;
    }

    public static SituationScore createWithoutOrigin(int priorityValue, int strength,
                                                  List<String> messages, List<String> positiveMessages, List<String> negativeMessages){
        return createWithOrigin(priorityValue, strength, null, messages, positiveMessages, negativeMessages);
    }

    /**
     * Recognises the sentence built by recalculate by checking that it names both labels and
     * contains its strengthened wording.
     */
    public static Boolean isStrengthenedMessage(String s) {
        return s.contains("变强了") && s.contains("任务时间/周期") && s.contains("任务强度");

    }

    /**
     * 检查，在priority和strength都是可计算的前提下，重新计算value。
     */
    public void recalculate() {
        if (priorityValue != Integer.MIN_VALUE && strength != Integer.MIN_VALUE) {
            // Both zero gives 0; the next two branches then take every case where neither part is
            // of the opposite sign, so one zero and one signed part just add.
            if (priorityValue == 0 && strength == 0) {
                this.value = 0;
            } else if (priorityValue >= 0 && strength >= 0) {
                this.value = priorityValue + strength;
            } else if (priorityValue <= 0 && strength <= 0) {
                this.value = priorityValue + strength;
            } else {
                // Reached only when one part is strictly positive and the other strictly negative,
                // because zeros are taken by the branches above.
                this.value = Integer.MIN_VALUE;

                List<String> pList = new ArrayList<>();
                List<String> nList = new ArrayList<>();

                // Because of the case above, the else branch here means priorityValue is negative;
                // the same holds for strength below.
                if (priorityValue > 0) {
                    pList.add("任务时间/周期");
                } else {
                    nList.add("任务时间/周期");
                }

                if (strength > 0) {
                    pList.add("任务强度");
                } else {
                    nList.add("任务强度");
                }

                // Any earlier sentence is removed first, so calling recalculate repeatedly leaves
                // only one in messages.
                String removeMessage = CollectionUtil.findFirst(messages, SituationScore::isStrengthenedMessage);
                if (removeMessage != null) {
                    messages.remove(removeMessage);
                }
                String message = "【" + StringUtil.joinWithSeparator("、", pList) + "】变强了，但【"
                        + StringUtil.joinWithSeparator("、", nList) + "】变弱了";
                messages.add(message);
            }
        } else {
            // If either part is already non-comparable, the combined value is too, and no sentence
            // is added.
            this.value = Integer.MIN_VALUE;
        }
    }


    public List<String> getMessages() {
        return messages;
    }


    /**
     * Works on a copy and removes only the first occurrence of the period label.
     */
    public List<String> getMessagesExcludingPeriod() {
        List<String> ms = new ArrayList<>(messages);
        ms.remove("任务时间/周期");
        return ms;
    }


    public boolean isWeakened() {
        return strength < 0;
    }

    public List<String> getPositiveMessages() {
        return positiveMessages;
    }

    public int getValue() {
        return value;
    }

    /**
     * Also false for the non-comparable MIN_VALUE.
     */
    public boolean isNonNegative() {
        return value >= 0;
    }

    /**
     * Negative, including the not-comparable MIN_VALUE.
     */
    public boolean isWeaker() {
        return value < 0;
    }

    public boolean isComparable() {
        return value != Integer.MIN_VALUE;
    }

    /**
     * The time/period part is not weaker: the new span covers the old one.
     */
    public boolean isTimeCovered() {
        return priorityValue >= 0;
    }

    public List<String> getNegativeMessages() {
        return negativeMessages;
    }

    public List<String> getNegativeMessagesExcludingPeriod() {
        List<String> ns = new ArrayList<>(negativeMessages);
        ns.remove("任务时间/周期");
        return ns;
    }

    public int getStrength() {
        return strength;
    }

    /**
     * Integer.MAX_VALUE in priorityValue is treated as having no priority.
     */
    public boolean hasPriority() {
        return priorityValue != Integer.MAX_VALUE;
    }

    /**
     * 取反
     */
    public void negate() {
        // MAX_VALUE and MIN_VALUE are left unchanged so they keep their meaning as markers;
        // flipping MIN_VALUE would overflow back to itself anyway.
        if (priorityValue != Integer.MAX_VALUE && priorityValue != Integer.MIN_VALUE) {
            this.priorityValue = -priorityValue;
        }
        if (value != Integer.MAX_VALUE && value != Integer.MIN_VALUE) {
            this.value = -value;
        }
        if (strength != Integer.MAX_VALUE && strength != Integer.MIN_VALUE) {
            this.strength = -strength;
        }

        // The directed lists swap roles; messages, including any mixed-direction sentence, stays
        // as it is, and value is negated directly rather than recalculated.
        List<String> tmpList = positiveMessages;
        positiveMessages = negativeMessages;
        negativeMessages = tmpList;
    }

    /**
     * Combines the extra strength with the same sign rules as recalculate, for example 2 and 3
     * give 5, while 2 and -1 give MIN_VALUE; it then appends the lists, re-derives value and
     * returns this so calls can be chained.
     */
    public SituationScore update(int strength, List<String> messages, List<String> positiveMessages, List<String> negativeMessages) {
        if (this.strength != Integer.MIN_VALUE && strength != Integer.MIN_VALUE) {
            if (this.strength == 0 && strength == 0) {
                this.strength = 0;
            } else if (this.strength >= 0 && strength >= 0) {
                this.strength = this.strength + strength;
            } else if (this.strength <= 0 && strength <= 0) {
                this.strength = this.strength + strength;
            } else {
                this.strength = Integer.MIN_VALUE;
            }
        } else {
            this.strength = Integer.MIN_VALUE;
        }

        if (messages != null) {
            this.messages.addAll(messages);
        }
        if (positiveMessages != null) {
            this.positiveMessages.addAll(positiveMessages);
        }
        if (negativeMessages != null) {
            this.negativeMessages.addAll(negativeMessages);
        }
        this.recalculate();
        return this;
    }
}
