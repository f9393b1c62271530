/*
 * Builds display text for the app's UI: paragraph indentation, styled spans over chosen words or
 * numbers, zero-padded time strings, simple HTML fragments for Html.fromHtml, joined lists, and
 * the description of a punishment setting. Every span method funnels into a SpannableStringBuilder
 * carrying CustomTypefaceSpan, whose applyToPaint sets the typeface, colour and size when text is
 * measured and drawn. The single-word and single-colour helpers wrap their input in lists and hand
 * them on to setTypefaceSpans, so words and colors pair up by index. The two punishment-text
 * methods read shared preferences and membership state on each call.
 */
package com.pl.getaway.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.NewUISwitchTextView;

import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Indents every line with four tabs, except lines starting with "●", and keeps blank lines
     * between paragraphs; text shorter than 20 chars, or already containing a line that starts
     * with a tab, a space or "1、", comes back unchanged. Each line gains "\n" and each paragraph a
     * further "\n", so the loop at the end strips up to two trailing newlines.
     */
    public static String formatParagraphs(String s) {
        if (TextUtils.isEmpty(s) || s.length() < 20) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        String[] paras = s.split("\n\n");
        for (String para : paras) {
            String[] lines = para.split("\n");
            for (String line : lines) {
                if(line.startsWith("\t") || line.startsWith(" ") || line.startsWith("1、")){
                    return s;
                }
                if(line.startsWith("●")){
                    sb.append(line);
                    sb.append("\n");
                    continue;
                }
                sb.append("\t\t\t\t");
                sb.append(line);
                sb.append("\n");
            }
            sb.append("\n");
        }
        for (int i = 0; i < 2; i++) {
            if(sb.charAt(sb.length()-1) == '\n'){
                sb.deleteCharAt(sb.length()-1);
            }
        }
        return sb.toString();
    }

    /**
     * Returns color whatever w is, so mapping a word list through it gives one equal colour per
     * word.
     */
    public static Integer toIntegerValue(int color, String w) {
        return color;
    }

    // 将单个 word 转为可变长 ArrayList，然后复用 applyColorSpans
    public static SpannableStringBuilder applyWordSpan(String str, String word, int color, Typeface typeface) {
        ArrayList<String> list = new ArrayList<>();
        list.add(word);
        return applyColorSpans(str, list, color, typeface);
    }

    /**
     * Like applyWordSpan, but also sets the text size; a textSize of 0 leaves the paint's size as
     * it is.
     */
    public static SpannableStringBuilder applyWordSpanSized(String str, String word, int color, Typeface typeface, int textSize) {
        ArrayList<String> list = new ArrayList<>();
        list.add(word);

        // 数量匹配 list，填充同一颜色
        ArrayList<Integer> colors = CollectionUtil.map(list,
                w -> toIntegerConst(color, w)
        );

        return setTypefaceSpans(str, list, colors, typeface, textSize);
    }

    public static Integer toIntegerConst(int color, String w) {
        return color;
    }

    // 单一颜色：每个单词使用同一颜色
    public static SpannableStringBuilder applyColorSpans(String str, ArrayList<String> words, int color, Typeface typeface) {
        // 数量匹配 words，填充同一颜色
        ArrayList<Integer> colors = CollectionUtil.map(words,
                w -> toIntegerValue(color, w)
        );
        return applySpansWithColors(str, words, colors, typeface);
    }

    // 支持多个颜色与多个单词：一一对应
    public static SpannableStringBuilder applySpansWithColors(String str, ArrayList<String> words, ArrayList<Integer> colors, Typeface typeface) {
        return setTypefaceSpans(str, words, colors, typeface, 0);
    }

    /**
     * words and colors are paired by index, so colors needs at least as many entries as words.
     * Each word is marked at every occurrence, overlapping ones included: after a hit the search
     * resumes one char later, so "aa" in "aaa" gets spans at 0–2 and 1–3. The loop stops once
     * indexOf returns -1 or the position reaches the end of str.
     */
    public static SpannableStringBuilder setTypefaceSpans(String str, ArrayList<String> words, ArrayList<Integer> colors, Typeface typeface, int textSize) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(str);
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            int start = 0;
            boolean first = true;
            while (start != -1 && start < str.length()) {
                // The first pass searches from 0; later passes step one past the previous hit.
                if (first)
                    start = 0;
                else
                    start += 1;
                start = str.indexOf(word, start);
                if (start != -1) {
                    int end = start + word.length();
                    builder.setSpan(
                            new CustomTypefaceSpan("serif", typeface, colors.get(i), textSize),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                }
                first = false;
            }
        }
        return builder;
    }

    /**
     * Unlike setTypefaceSpans, the search resumes after the end of each hit, so matches never
     * overlap: "aa" in "aaa" gets only the span 0–2. No text size is set here.
     */
    public static SpannableStringBuilder setAllOccurrenceSpans(String str, ArrayList<String> words, ArrayList<Integer> colors, Typeface typeface) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(str);

        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            int start = 0;

            while ((start = str.indexOf(word, start)) != -1) {
                int end = start + word.length();

                builder.setSpan(
                        new CustomTypefaceSpan("serif", typeface, colors.get(i)),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                // 移到下一次搜索的起始点
                start += word.length();
            }
        }

        return builder;
    }

    /**
     * Span that switches typeface, colour and size together; the "serif" family passed to super is
     * overridden by applyToPaint, which runs for both measuring and drawing so layout and
     * rendering agree.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {
        public final Typeface typeface;
        public final int color;
        public final int textSize;

        public CustomTypefaceSpan(String family, Typeface typeface, int color) {
            this(family, typeface, color, 0);
        }

        public CustomTypefaceSpan(String family, Typeface typeface, int color, int textSize) {
            super(family);
            this.typeface = typeface;
            this.color = color;
            this.textSize = textSize;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyToPaint(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyToPaint(paint);
        }

        /**
         * fakeStyle holds style bits the paint already had that the new typeface lacks, and they
         * are simulated so they are not lost: if the old typeface was BOLD and the new one NORMAL,
         * fakeStyle is BOLD and fake bold is switched on. typeface must not be null because
         * getStyle is called on it.
         */
        public final void applyToPaint(Paint paint) {
            Typeface old = paint.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            int fakeStyle = oldStyle & ~typeface.getStyle();

            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }

            paint.setTypeface(typeface);

            // 0 表示不覆盖颜色 / 字号
            if (color != 0)
                paint.setColor(color);
            if (textSize != 0)
                paint.setTextSize(textSize);
        }
    }

    /**
     * Marks every number in str in one colour, keeping the paint's text size.
     */
    public static SpannableStringBuilder applyNumberSpans(String str, int color, Typeface typeface) {
        return applyNumberSpansSized(str, color, typeface, 0);
    }

    /**
     * The pattern is an optional sign, then one digit or dot, then digits, so a decimal splits
     * into parts: "3.14" gives spans over "3" and ".14", while "-5" gives a single span.
     */
    public static SpannableStringBuilder applyNumberSpansSized(String str, int color, Typeface typeface, int textSize) {
        final Matcher matcher = Pattern.compile("[\\+-]?[0-9\\.]\\d*").matcher(str);
        final SpannableStringBuilder builder = new SpannableStringBuilder(str);

        while (matcher.find()) {
            builder.setSpan(
                    new CustomTypefaceSpan("serif", typeface, color, textSize),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return builder;
    }

    /**
     * Rounds d to length decimals through String.format, e.g. (2.345, 1) gives "2.3"; the default
     * locale decides the decimal mark.
     */
    public static String formatDecimal(double d, int length) {
        return String.format("%." + length + "f", d);
    }

    public static String formatTimePair(long a, long b) {
        return formatPairWithSeparator(a, b, ":");
    }
    public static String formatTimeTriple(long a, long b, long c) {
        return formatTimeWithSeparator(a, b, c, ":");
    }
    /**
     * Clamps negatives to 0 and zero-pads values below 10, so (9, 5, -1, ":") gives "09:05:00";
     * values of 100 or more stay as they are.
     */
    public static String formatTimeWithSeparator(long a, long b, long c, String sepa) {
        if (a < 0) a = 0;
        if (b < 0) b = 0;
        if (c < 0) c = 0;
        String aStr = (a >= 10 ? ("" + a) : ("0" + a));
        String bStr = (b >= 10 ? ("" + b) : ("0" + b));
        String cStr = (c >= 10 ? ("" + c) : ("0" + c));
        return aStr + sepa + bStr + sepa + cStr; // 13:00:00
    }


    /**
     * The padding and joining are left to TimeUtil.joinPadded.
     */
    public static String formatPairWithSeparator(long a, long b, String s) {
        return TimeUtil.joinPadded(a, b, s);
    }

    /**
     * 提取字符串中的第一个整数
     *
     * @param strNum 字符串文本：如 a10n7.5 -> 10
     * @return 第一个整数字符串，没有则返回空串
     */
    public static String extractFirstInteger(String strNum) {
        // 定义正则表达式模式，用于匹配整数：可选的负号后面跟有多个数字
        String regex = "-?[0-9]\\d*";
        // The pattern has no leading-letter check, so "-3x" yields "-3", and "a10n7.5" yields "10"
        // because the first match wins.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(strNum);
        // 只取第一个匹配部分
        if (matcher.find()) {
            return strNum.substring(matcher.start(), matcher.end());
        }
        return "";
    }

    public static int safeLength(String str) {
        return (str == null) ? 0 : str.length();
    }

    public static boolean isAlphanumeric(String input) {
        // 检查以避免 null 或 empty 的情况
        if (input == null || input.isEmpty()) {
            return false;
        }
        // 使用正则表达式来检查字符串是否只包含字母数字
        return input.matches("[a-zA-Z0-9]+");
    }

    /**
     * Builds an HTML fragment for Html.fromHtml; text is inserted as is.
     */
    public static String colorBoldHtml(String text, String color) {
        return "<font color=\"" + color + "\"><b>" + text + "</b></font>";
    }

    public static String highlightRed(String text) {
        return colorBoldHtml(text, "#FF5435");
    }

    public static String highlightBlue(String text) {
        return colorBoldHtml(text, "#03A9F4");
    }

    public static String highlightBrown(String text) {
        return colorBoldHtml(text, "#473000");
    }

    public static String highlightTeal(String text) {
        return colorBoldHtml(text, "#009688");
    }

    /**
     * Appends n inside count nested small tags after str: ("a", "x", 2) gives "a<font
     * ><small><small>x</small></small></font>"; a count of 0 or less adds no small tags.
     */
    public static String wrapWithSmallTags(String str, String n, int count) {
        final StringBuilder sb = new StringBuilder(str + "<font >");
        for (int i = 0; i < count; i++) sb.append("<small>");
        sb.append(n);
        for (int i = 0; i < count; i++) sb.append("</small>");
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * Same layout as wrapWithSmallTags but with big tags, each of which enlarges the text one step
     * further.
     */
    public static String wrapWithBigTags(String str, String n, int count) {
        StringBuilder sb = new StringBuilder(str + "<font >");
        for (int i = 0; i < count; i++){
            sb.append("<big>");
        }
        sb.append(n);
        for (int i = 0; i < count; i++){
            sb.append("</big>");
        }
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * Like wrapWithSmallTags, but the font tag carries the given colour.
     */
    public static String wrapWithColorSmall(String s, String msg, String color, int smallNum) {
        final StringBuilder sb = new StringBuilder(s + "<font color=\"" + color + "\">");
        for (int i = 0; i < smallNum; i++) sb.append("<small>");
        sb.append(msg);
        for (int i = 0; i < smallNum; i++) sb.append("</small>");
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * 用分隔符连接元素
     *
     * @param separator 分隔符字符串
     * @param elements  元素集合
     * @return 合并后的字符串
     */
    public static String joinWithSeparator(String separator, List<? extends CharSequence> elements) {
        // Each element is followed by the separator and the last one is cut off afterwards: ","
        // over ["a", "b"] gives "a,b,", then "a,b". A null or empty list gives "".
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtil.isEmpty(elements)) {
            for (CharSequence element : elements) {
                builder.append(element).append(separator);
            }
            if (builder.length() > 0) {
                int index = builder.lastIndexOf(separator);
                if (index != -1) builder.delete(index, index + separator.length());
            }
        }
        return builder.toString();
    }

    /**
     * After limit elements the loop appends "……" and stops; the final lastIndexOf then finds the
     * separator in front of it, so ",", 2, ["a","b","c"] gives "a,b……". A list no longer than
     * limit is joined as in joinWithSeparator.
     */
    public static String joinLimited(String separator, int limit, List<? extends CharSequence> elements) {
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtil.isEmpty(elements)) {
            int count = 0;
            for (CharSequence element : elements) {
                builder.append(element).append(separator);
                count++;
                if (count >= limit) {
                    builder.append("……");
                    break;
                }
            }
            if (builder.length() > 0) {
                int index = builder.lastIndexOf(separator);
                if (index != -1) builder.delete(index, index + separator.length());
            }
        }
        return builder.toString();
    }

    /**
     * Writes the punishment-type title plus a small-print summary of pause, skip and screen-lock
     * mode into tv. When the converted result is enabled, the summary follows global settings:
     * pause minutes come from PunishStrickSettingCard and skipping is allowed only when every bit
     * of punishType is set in the "both_tag_is_use_skip_punish" mask, so with the default 7 and
     * punishType 2 it is allowed, while a mask of 5 forbids it. Otherwise the result's level,
     * whitelist and skipMode fields are used, and a note is added when the user is not a member
     * and the input is not free.
     */
    public static void setPunishTypeText(TextView tv, int punishType, DialogUtil.SettingListener.SettingInput skipSatisfied) {
        String typeTitle = GetAwayApplication.getInstance().getResources().getString(R.string.diy_punish_type);
        DialogUtil.SettingListener.SettingResult r = DialogUtil.SettingListener.SettingInput.toResult(skipSatisfied);
        boolean p1 = r.enabled;
        int p2 = r.level;
        int p3 = r.whitelist;
        int p4 = r.skipMode;
        String descriptionText = typeTitle + "<font size=8 ><small><small>";
        if(p1){
            int showPunish = PunishStrickSettingCard.getPauseMinutes(punishType);
            int choseLevel = PreferenceHelper.getInt("both_tag_is_use_skip_punish", 7);
            PreferenceHelper.getInt("use_clear_notice_in_punish", 0);
            // The super-strict preference takes precedence over the strict one when both are true.
            boolean forceStrickMode = PreferenceHelper.getBoolean("both_tag_is_strick_mode", false);
            boolean forceSuperStrickMode = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
            String levelDes = showPunish > 0 ? ""+(skipSatisfied.pauseLimited ? "可暂停"+showPunish+"分" : "可暂停") : ""+"不可暂停";
            levelDes += "、";
            String skipOption = (choseLevel & punishType) == punishType ? levelDes + "可跳过" : levelDes + "不可跳过";
            skipOption += "、";
            String whiteOption = "跟随全局：" + skipOption;
            if(forceSuperStrickMode)
                whiteOption += "变砖屏保";
            else if(forceStrickMode)
                whiteOption += "强力屏保";
            else
                whiteOption += "普通屏保";
            descriptionText += "(" + whiteOption + ")";
        }else {
            descriptionText += "(";
            String levelDes = p2 > 0 ? ""+(skipSatisfied.pauseLimited ? "可暂停"+p2+"分" : "可暂停") : ""+"不可暂停";
            levelDes += "、";

            String skipOption = p3 > 0 ? levelDes + "可跳过" : levelDes + "不可跳过";
            skipOption += "、";

            // A skipMode above 2 matches no branch and leaves the text ending in "、".
            if (p4 <= 0) {
                skipOption += "普通屏保";
            } else if (p4 == 1) {
                skipOption += "强力屏保";
            } else if (p4 == 2) {
                skipOption += "变砖屏保";
            }
            descriptionText += skipOption + ")";
            if(!WePayManager.getInstance().isMember() && !skipSatisfied.free){
                descriptionText += "会员过期失效";
            }
        }
        // The closing tags match the font and small tags opened when descriptionText was started.
        tv.setText(Html.fromHtml(descriptionText + "</small></small></font>"));


    }

    /**
     * Same rules as setPunishTypeText, but as plain text without the brackets or small tags: the
     * title and description go to the switch view separately, and the membership note is bracketed
     * on its own.
     */
    public static void setPunishTypeSwitchText(NewUISwitchTextView tv, int punishType, DialogUtil.SettingListener.SettingInput skipSatisfied) {
        DialogUtil.SettingListener.SettingResult r = DialogUtil.SettingListener.SettingInput.toResult(skipSatisfied);
        boolean p1 = r.enabled;
        int p2 = r.level;
        int p3 = r.whitelist;
        int p4 = r.skipMode;
        String descriptionText = "" + "";
        if(p1){
            int showPunish = PunishStrickSettingCard.getPauseMinutes(punishType);
            int choseLevel = PreferenceHelper.getInt("both_tag_is_use_skip_punish", 7);
            PreferenceHelper.getInt("use_clear_notice_in_punish", 0);
            boolean forceStrickMode = PreferenceHelper.getBoolean("both_tag_is_strick_mode", false);
            boolean forceSuperStrickMode = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
            String levelDes = showPunish > 0 ? ""+(skipSatisfied.pauseLimited ? "可暂停"+showPunish+"分" : "可暂停") : ""+"不可暂停";
            levelDes += "、";
            String skipOption = (choseLevel & punishType) == punishType ? levelDes + "可跳过" : levelDes + "不可跳过";
            skipOption += "、";
            String whiteOption = "跟随全局：" + skipOption;
            if(forceSuperStrickMode)
                whiteOption += "变砖屏保";
            else if(forceStrickMode)
                whiteOption += "强力屏保";
            else
                whiteOption += "普通屏保";
            descriptionText += whiteOption;
        }else {
            String levelDes = p2 > 0 ? ""+(skipSatisfied.pauseLimited ? "可暂停"+p2+"分" : "可暂停") : ""+"不可暂停";
            levelDes += "、";

            String skipOption = p3 > 0 ? levelDes + "可跳过" : levelDes + "不可跳过";
            skipOption += "、";

            if (p4 <= 0) {
                skipOption += "普通屏保";
            } else if (p4 == 1) {
                skipOption += "强力屏保";
            } else if (p4 == 2) {
                skipOption += "变砖屏保";
            }
            descriptionText += skipOption;
            if(!WePayManager.getInstance().isMember() && !skipSatisfied.free){
                descriptionText += "(会员过期失效)";
            }
        }

        tv.setTitleAndDesc(GetAwayApplication.getInstance().getResources().getString(R.string.diy_punish_type), descriptionText);
    }
}
