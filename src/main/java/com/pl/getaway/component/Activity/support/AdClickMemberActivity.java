/*
 * Lets the user switch ad slots on or off, turns the number of enabled slots into the clicks,
 * videos or shares needed for free membership, and clears ad SDK cache files.
 * AdMemberNeededCount.get reads the live switch state, and loadCurrentEffect returns the stored
 * rule in effect, promoting a pending rule when it is due. Each switch change writes its
 * preference, logs analytics and calls refreshAdState. On leaving, saveCount stores the live rule
 * either at once, when no rule was in effect, or as a pending rule for the next day.
 */
package com.pl.getaway.component.Activity.support;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.ads.ActivityAd;
import com.pl.getaway.ads.AdConfig;
import com.pl.getaway.ads.AdManager;
import com.pl.getaway.ads.BaseAdWrap;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.DeviceEventLog;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AdCardHelper;
import app.shared.Analytics;
import app.shared.AppConfig;
import app.shared.DelayedRunner;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.RewardVideoFlag;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdClickMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Slot-count thresholds for the three cheaper membership tiers in AdMemberNeededCount.get.
     * With more ad slots configured they are 8, 5 and 3; otherwise they are 5, 3 and 2.
     */
    public static final int HIGH_TIER_COUNT = AppConfig.hasMoreAdSlots ? 8 : 5;
    public static final int MID_TIER_COUNT = AppConfig.hasMoreAdSlots ? 5 : 3;
    public static final int LOW_TIER_COUNT = AppConfig.hasMoreAdSlots ? 3 : 2;
    /**
     * Fixed ad SDK cache directories whose total size is shown and which clearAdCache deletes. The
     * list is filled once in the static block, without checking that each path exists.
     */
    public static List<File> cacheDirs = new ArrayList<>();
    /**
     * Entries found by name prefix when the class loads. Only clearAllAdCache deletes them, and
     * files created after class loading are not in the list.
     */
    public static List<File> systemAdFiles = new ArrayList<>();

    static {

        // Runs at class load and needs GetAwayApplication.getInstance() to return the running
        // application, because its directories are read right after this line.
        cacheDirs.add(new File(Environment.getExternalStorageDirectory(),"GDTDOWNLOAD"));
        cacheDirs.add(new File(Environment.getExternalStorageDirectory(),"mimoDownload"));
        Application app = GetAwayApplication.getInstance();
        // TT广告文件一般在这
        cacheDirs.add(new File(app.getExternalCacheDir(),"com.pl.getaway.getaway-tt_ad"));
        cacheDirs.add(new File(app.getExternalCacheDir(),"com_qq_e_download"));
        cacheDirs.add(new File(app.getExternalCacheDir(),"pangle_com.byted.pangle"));
        cacheDirs.add(new File(app.getExternalCacheDir(),"pangle_com.byted.pangle.m"));
        cacheDirs.add(new File(app.getExternalCacheDir(),"pangle_com.byted.pangle.m"));
        cacheDirs.add(new File(app.getExternalFilesDir(null),"bddownload"));
        cacheDirs.add(new File(app.getExternalCacheDir(),"tt_tmpl_pkg"));
        cacheDirs.add(new File(app.getCacheDir(),"com.pl.getaway.getaway-tt_ad"));
        cacheDirs.add(new File(app.getCacheDir(),"com.pl.getaway.getaway:monitor-tt_ad"));
        cacheDirs.add(new File(app.getCacheDir(),"GDTDOWNLOAD"));
        cacheDirs.add(new File(app.getCacheDir(),"pangle_com.byted.pangle"));
        cacheDirs.add(new File(app.getCacheDir(),"pangle_com.byted.pangle.m"));
        cacheDirs.add(new File(app.getFilesDir(),"pangle_com.byted.pangle/image"));
        cacheDirs.add(new File(app.getFilesDir(),"image"));

        // The parent of the files directory is the app's private data root, so this scan finds SDK
        // entries created beside files and cache. listFiles returns null when the directory cannot
        // be read, which is why the result is checked.
        File parentDir = app.getFilesDir().getParentFile();
        if(parentDir != null){
            File[] files = parentDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if(name.startsWith("app_e_qq_com_")
                            || name.startsWith("app_admobile_api_dex")
                            || name.startsWith("app_tt_pangle_bykv_file")
                    )
                        return true;
                    return false;
                }
            });
            if(files != null)
                systemAdFiles.addAll(Arrays.asList(files));
        }
        // A second scan inside the files directory itself, with its own prefixes. Both scans
        // append to the same list.
        File systemDir = app.getFilesDir();
        if(systemDir != null){
            File[] files = systemDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if(name.startsWith("gdt_database")
                            || name.startsWith("pangle_com.byted.pangle")
                            || name.startsWith("pangle_p")
                    )
                        return true;
                    return false;
                }
            });
            if(files != null)
                systemAdFiles.addAll(Arrays.asList(files));
        }
    }

    public TextView cacheSizeView;
    public SwitchTextView rewardAdSwitch;
    public SwitchTextView splashAdSwitch;
    public SwitchTextView punishPopSwitch;
    public SwitchTextView punishBannerSwitch;
    public SwitchTextView settingAdSwitch;
    public SwitchTextView settingNativeSwitch;
    public SwitchTextView settingSubSwitch;
    public SwitchTextView dialogBannerSwitch;
    public SwitchTextView jumpThrowSplashSwitch;
    public SwitchTextView getPointsPopSwitch;
    /**
     * Target of fillRuleText with the small layout. It is rewritten on every switch change through
     * refreshAdState.
     */
    public TextView adStatusView;
    /**
     * Set to true through setRewardClicked when a reward video click passes the open-slot check.
     */
    public boolean rewardClicked;
    /**
     * Snapshot of AdMemberHelper.isAdMemberExperienceAvailable() taken in onCreate. It decides
     * reward crediting, rule text visibility and whether leaving saves the rule.
     */
    public boolean isMember;
    /**
     * Rule in effect when this instance is created, or null when none is stored. Because it is
     * evaluated at field initialization, loading it can already promote a due pending rule.
     * saveCount, onBackPressed and onDestroy compare the live rule against it.
     */
    public AdMemberNeededCount initialCount = AdMemberNeededCount.loadCurrentEffect();
    /**
     * Set when the back dialog has already saved, so onDestroy does not save a second time.
     */
    public boolean leftWithSave;
    /**
     * Limits the many-ads warning in checkAdOpenRequirements to once per activity instance.
     */
    public boolean warnedManyAds;
    /**
     * Read from the launch extra. When true, the ad card is skipped and the intro layout is
     * swapped for the advantages layout.
     */
    public boolean showAdIntroOnly;

    /**
     * Static forwarders that anonymous listeners use to reach instance members. They add no logic
     * of their own.
     */
    public static void refreshCacheSizeStatic(AdClickMemberActivity activity) {
        activity.updateCacheSizeText();
    }

    public static SwitchTextView getSettingAdSwitch(AdClickMemberActivity activity) {
        return activity.settingAdSwitch;
    }

    public static SwitchTextView getSplashAdSwitch(AdClickMemberActivity activity) {
        return activity.splashAdSwitch;
    }

    /**
     * Returns the value it was given, so a caller can set the flag and use the result in one
     * expression.
     */
    public static boolean setRewardClicked(AdClickMemberActivity activity, boolean rewardClicked) {
        activity.rewardClicked = rewardClicked;
        return rewardClicked;
    }

    public static void notifyAdConfigChanged(AdClickMemberActivity activity) {
        activity.refreshAdState();
    }

    /**
     * Deletes only the fixed cacheDirs and confirms with a toast. Unlike clearAllAdCache, it
     * catches nothing from FileUtil.delete and leaves systemAdFiles alone.
     */
    public static void clearAdCache(){
        for(File file : cacheDirs){
            FileUtil.delete(file.getAbsolutePath());
        }
        ToastUtil2.showRes(R.string.support_author_cleared);
    }

    /**
     * Deletes both lists. Any exception is swallowed per entry so one failing path does not stop
     * the rest. No toast is shown, so callers decide how to report.
     */
    public static void clearAllAdCache(){
        for(File file : cacheDirs){
            try {
                FileUtil.delete(file.getAbsolutePath());
            }catch (Exception ignored){
            }
        }
        for(File file : systemAdFiles){
            try {
                FileUtil.delete(file.getAbsolutePath());
            }catch (Exception ignored){
            }
        }
    }

    /**
     * True only when a rule is in effect that grants membership for videos and whose effect time
     * is not in the future by the synced clock. get sets see above 0 from the lowest tier up, for
     * example with 2 open slots when there are no extra slots. loadCurrentEffect may write
     * preferences as a side effect.
     */
    public static boolean isAdRequirementMet() {
        AdMemberNeededCount adMemberNeededCount = AdMemberNeededCount.loadCurrentEffect();
        return adMemberNeededCount != null
                && adMemberNeededCount.see > 0
                && TimeUtil.getSyncedTimeMillis() - adMemberNeededCount.effectMillis >= 0;
    }

    /**
     * Reads the live switch state rather than the stored rule, so it reflects changes made on this
     * screen before they are saved.
     */
    public static boolean hasNoOpenedAd() {
        AdMemberNeededCount adMemberNeededCount = AdMemberNeededCount.get();
        return adMemberNeededCount.totalOpenedAd == 0;
    }

    /**
     * Writes the membership rule into textView and sets its visibility. The text is always built,
     * but it is shown only for members without a monthly membership. addLeakBuffer replaces the
     * full no-rule text with a one-line notice and labels the matching case as the active setting.
     * beSmall shrinks the text: to 10 dip when two rule blocks are shown, 14 dip otherwise.
     */
    public static void fillRuleText(TextView textView, boolean isMember, boolean addLeakBuffer, boolean beSmall) {
        AdMemberNeededCount adMemberNeededCount = AdMemberNeededCount.loadCurrentEffect();
        AdMemberNeededCount current = AdMemberNeededCount.get();
        // No stored rule is in effect, so the live rule is what a first save would apply at once.
        if(adMemberNeededCount == null) {
            if (beSmall) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            if (addLeakBuffer) {
                textView.setText("● 尚未设置广告位，无法获取免费会员规则");
            } else {
                textView.setText(StringUtil.applyNumberSpans("免费会员获取规则：\n" +
                                "● 首次设置立即开始生效、后续修改需等24小时生效\n" +
                                "\t▪ 已开启广告位：" + current.totalOpenedAd + "个\n" +
                                "\t▪ 获得一天会员：需点击" + current.click + "次广告，" + (current.see > 0 ? ("或者观看" + current.see + "条视频广告") : "看视频不获得")
                                + (current.share > 0 ? "，或者分享1次" : "，分享不获得")
                                + "\n" +
                                "\t▪ 获得当月会员：需点击" + current.month + "次广告"
                        , textView.getResources().getColor(R.color.text_color_import), Typeface.DEFAULT_BOLD));

            }
        }else if(current.equalsOfMemberCount(adMemberNeededCount)){
            // Reached when the live counts equal the effective ones, even if the slot choices
            // differ. The label says the setting is active when addLeakBuffer is set or every slot
            // field also matches. Otherwise it describes the change as not affecting the rule.
            if(beSmall){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            textView.setText(StringUtil.applyNumberSpans("免费会员获取规则：\n" +
                            ((addLeakBuffer || current.equals(adMemberNeededCount)) ? "● 正在生效的设置" : "新设置（不影响免费会员规则，立即生效）") + "\n" +
                            "\t▪ 已开启广告位：" + current.totalOpenedAd + "个\n" +
                            "\t▪ 获得一天会员：需点击" + current.click + "次广告，" + (current.see > 0 ? ("或者观看" + current.see + "条视频广告") : "看视频不获得")
                            + (current.share > 0 ? "，或者分享1次" : "，分享不获得")
                            + "\n" +
                            "\t▪ 获得当月会员：需点击" + current.month + "次广告"
                    , textView.getResources().getColor(R.color.text_color_import), Typeface.DEFAULT_BOLD));
        }else{
            // The counts differ, so both the effective rule and the pending live rule are listed.
            // That is why the text drops to 10 dip when beSmall is set.
            if(beSmall){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            textView.setText(StringUtil.applyNumberSpans("免费会员获取规则：\n" +
                            "● 正在生效的设置\n" +
                            "\t▪ 已开启广告位：" + adMemberNeededCount.totalOpenedAd + "个\n" +
                            "\t▪ 获得一天会员：需点击" + adMemberNeededCount.click + "次广告，" + (adMemberNeededCount.see > 0 ? ("或者观看" + adMemberNeededCount.see + "条视频广告") : "看视频不获得")
                            + (adMemberNeededCount.share > 0 ? "，或者分享1次" : "，分享不获得")
                            + "\n" +
                            "\t▪ 获得当月会员：需点击" + adMemberNeededCount.month + "次广告" + "\n\n" +
                            "● 新设置（24小时后开始生效）\n" +
                            "\t▪ 已开启广告位：" + current.totalOpenedAd + "个\n" +
                            "\t▪ 获得一天会员：需点击" + current.click + "次广告，" + (current.see > 0 ? ("或者观看" + current.see + "条视频广告") : "看视频不获得")
                            + (current.share > 0 ? "，或者分享1次" : "，分享不获得")
                            + "\n" +
                            "\t▪ 获得当月会员：需点击" + current.month + "次广告" +
                            "\n\n" +
                            "PS：如果已获得当月会员，修改后点击次数后会以新次数为准重新计算；比如本来需60次，改成需120次后，则当月会员以120次为准"
                    , textView.getResources().getColor(R.color.text_color_import), Typeface.DEFAULT_BOLD));
        }

        // Members on a monthly membership and non-members get the text built but hidden.
        if(isMember && !WePayManager.getInstance().isMonthlyMember()) {
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The extra key must match the one onCreate reads.
     */
    public static final void launch(Context context, boolean showAdIntroOnly) {
        Intent intent = new Intent(context, AdClickMemberActivity.class);
        intent.putExtra("show_ad_intro_only", showAdIntroOnly);
        context.startActivity(intent);
    }

    /**
     * Runs through refreshAdState after each switch change. With no slot open and no monthly
     * membership, it asks the user to keep one ad on, and in forced mode it also turns on the
     * splash switch. Otherwise it clears the forced flag and warns once when more than 5 slots are
     * open.
     */
    public final void checkAdOpenRequirements(){
        // Forced mode needs both the flag in the admobile_config.json config and an ad type other
        // than AdType.AdMob.
        boolean forceOpenSplashAd = false;
        if(AdConfig.parseAdConfig("admobile_config.json").isForceOpenSplashAd()
                && AdManager.getAdType() != BaseAdWrap.AdType.AdMob){
            forceOpenSplashAd = true;
        }
        AdMemberNeededCount current = AdMemberNeededCount.get();
        if(current.totalOpenedAd == 0 && !WePayManager.getInstance().isMonthlyMember()){
            if(forceOpenSplashAd){
                // The splash switch is turned on through DelayedRunner, and the
                // force_opened_splash_ad preference records that it was forced. The else branch
                // clears that preference once a slot is open.
                DelayedRunner.runDelayed(() -> {
                    splashAdSwitch.setChecked(true);
                    PrefUtil.put("force_opened_splash_ad", true);
                });
            }
            boolean finalForceOpenSplashAd = forceOpenSplashAd;
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return getString(finalForceOpenSplashAd? R.string.open_ad_request_force_open_splash_title : R.string.open_ad_request_title);
                }

                @Override
                public String getMessage() {
                    // The extra reward line is appended only when the member experience is
                    // available.
                    return getString(finalForceOpenSplashAd ? R.string.open_ad_request_force_open_splash_msg : R.string.open_ad_request_msg) + (AdMemberHelper.isAdMemberExperienceAvailable() ? getString(R.string.open_one_add_to_get_reawrd_msg) : "");
                }

                @Override
                public void onPositiveClick() {
                    // For AdMob, whose splash switch onCreate hides, this keeps the setting-screen
                    // banner on. For other types it keeps the splash ad on.
                    if (AdManager.getAdType() == BaseAdWrap.AdType.AdMob) {
                        AdClickMemberActivity.getSettingAdSwitch(AdClickMemberActivity.this).setChecked(true);
                    }else {
                        AdClickMemberActivity.getSplashAdSwitch(AdClickMemberActivity.this).setChecked(true);
                    }
                }

                @Override
                public String getPositiveText() {
                    return AdManager.getAdType() == BaseAdWrap.AdType.AdMob ? getString(R.string.keep_banner_ad_in_setting) : getString(R.string.keep_splash_ad);
                }

                @Override
                public String getNegativeText() {
                    return finalForceOpenSplashAd ? "" : getString(R.string.sorry_but_no);
                }
            });
        }else {
            PrefUtil.put("force_opened_splash_ad", false);
            // The limit of 5 is fixed here and does not depend on the tier constants.
            if(current.totalOpenedAd > 5 && !warnedManyAds){
                warnedManyAds = true;
                DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getTitle() {
                        return "广告有点多~";
                    }

                    @Override
                    public String getMessage() {
                        // Monthly members get a message without the free-membership line.
                        if(WePayManager.getInstance().isMonthlyMember()){
                            return "你开启的广告数量有点多，可能会影响使用体验哦!\n" +
                                    "\n" +
                                    "建议先看看广告的效果（任意广告开关后面的问号，更多相关问题，里面有图文效果展示）\n" +
                                    "\n" +
                                    "在不影响体验的前提下支持我们！\n" +
                                    "\n" +
                                    "感谢！！！";
                        }
                        return "你开启的广告数量有点多，可能会影响使用体验哦!\n" +
                                "\n" +
                                "建议先看看广告的效果（任意广告开关后面的问号，更多相关问题，里面有图文效果展示）\n" +
                                "\n" +
                                "在不影响体验的前提下获得免费会员！\n" +
                                "\n" +
                                "感谢！！！";
                    }

                    @Override
                    public String getPositiveText() {
                        return getString(R.string.confirm_known);
                    }
                });
            }
        }

    }
    /**
     * Prompts come first, then the rule text is rebuilt from the current preferences using the
     * isMember snapshot, and then other components are told through the
     * fastaction_on_ad_config_change broadcast.
     */
    public final void refreshAdState() {
        checkAdOpenRequirements();
        fillRuleText(adStatusView, isMember, false, true);
        sendBroadcast(new Intent("fastaction_on_ad_config_change"));
    }

    /**
     * Back is intercepted in three cases. With no slot open for a user without a monthly
     * membership, a dialog asks to keep an ad, and both answers save and finish. With a changed
     * rule for a member, a dialog shows the rule and offers save-and-exit or return. Otherwise the
     * forced flag is cleared and the activity closes normally.
     */
    @Override
    public void onBackPressed() {
        boolean forceOpenSplashAd = false;
        if(AdConfig.parseAdConfig("admobile_config.json").isForceOpenSplashAd()
                && AdManager.getAdType() != BaseAdWrap.AdType.AdMob){
            forceOpenSplashAd = true;
        }
        // current is captured here, so the negative path saves the switch state as it was when
        // back was pressed.
        AdMemberNeededCount current = AdMemberNeededCount.get();
        if(hasNoOpenedAd() && !WePayManager.getInstance().isMonthlyMember()){
            if(forceOpenSplashAd){
                DelayedRunner.runDelayed(() -> {
                    splashAdSwitch.setChecked(true);
                    PrefUtil.put("force_opened_splash_ad", true);
                });
            }
            boolean finalForceOpenSplashAd = forceOpenSplashAd;
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return getString(finalForceOpenSplashAd ? R.string.open_ad_request_force_open_splash_title : R.string.open_ad_request_reward_vedio_need_one_day_title);
                }

                @Override
                public String getMessage() {
                    return getString(finalForceOpenSplashAd ? R.string.open_ad_request_force_open_splash_msg : R.string.open_ad_request_reward_vedio_need_one_day_msg) + (AdMemberHelper.isAdMemberExperienceAvailable() ? getString(R.string.open_one_add_to_get_reawrd_msg) : "");
                }

                @Override
                public void onPositiveClick() {
                    if (AdManager.getAdType() == BaseAdWrap.AdType.AdMob) {
                        AdClickMemberActivity.getSettingAdSwitch(AdClickMemberActivity.this).setChecked(true);
                    }else {
                        AdClickMemberActivity.getSplashAdSwitch(AdClickMemberActivity.this).setChecked(true);
                    }
                    // Reads again after turning a switch on, so any preference written by that
                    // change is included in the saved rule.
                    AdMemberNeededCount current = AdMemberNeededCount.get();
                    saveCount(current);
                    finish();
                }

                @Override
                public String getPositiveText() {
                    return AdManager.getAdType() == BaseAdWrap.AdType.AdMob ? getString(R.string.keep_banner_ad_in_setting) : getString(R.string.keep_splash_ad);
                }

                @Override
                public String getNegativeText() {
                    return finalForceOpenSplashAd ? "" : getString(R.string.sorry_but_no);
                }

                @Override
                public void onNegativeClick() {
                    super.onNegativeClick();
                    // Saves even when the user declines, so a first visit still records a rule
                    // before closing.
                    saveCount(current);
                    finish();
                }
            });
        }else {
            // Only members without a monthly membership see this dialog, and only when the counts
            // differ from initialCount or no rule was in effect. Slot changes that keep the same
            // counts exit without a prompt.
            if(current.totalOpenedAd > 0 && isMember && !WePayManager.getInstance().isMonthlyMember() &&
                    (initialCount == null || !current.equalsOfMemberCount(initialCount))) {
                DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getTitle() {
                        return "免费会员获取规则有变化";
                    }

                    @Override
                    public String getMessage() {
                        // Placeholder text that onDialogCreated replaces with the full rule.
                        return "加载中";
                    }

                    @Override
                    public String getPositiveText() {
                        return "保存并退出";
                    }

                    @Override
                    public String getNegativeText() {
                        return "返回修改";
                    }

                    @Override
                    public void onPositiveClick() {
                        // Marks the save so onDestroy skips its own.
                        leftWithSave = true;
                        PrefUtil.put("force_opened_splash_ad", false);
                        saveCount(current);
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        // Only dismisses the dialog, leaving the user on the screen to change
                        // switches.
                        super.onNegativeClick();
                    }

                    @Override
                    public void onDialogCreated(Dialog dialog) {
                        TextView dialogMsg = ((SimpleDialog) dialog).getMessageView();
                        dialogMsg.setLineSpacing(0f, 1.2f);
                        dialogMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        // Uses full-size text (beSmall false). The branch condition already
                        // ensures isMember and no monthly membership, so fillRuleText leaves the
                        // view visible.
                        fillRuleText(dialogMsg, isMember, false, false);
                    }
                });
                // Keeps the activity open until the dialog is answered.
                return;
            }
            PrefUtil.put("force_opened_splash_ad", false);
            super.onBackPressed();
        }
    }

    /**
     * Logs each slot state, then stores the rule. When no rule was in effect at creation
     * (initialCount null), it is saved as old with effectMillis 0, so loadCurrentEffect applies it
     * at once. Otherwise it is stored as pending, with effectMillis set to the next calendar day's
     * time from TimeUtil.nextDay, and loadCurrentEffect promotes it after that time or when its
     * counts match.
     */
    public void saveCount(AdMemberNeededCount current){
        Analytics.logEvent("value_ad_splash", "state_"+current.splashAd);
        Analytics.logEvent("value_ad_punish_pop", "state_"+current.popAd);
        Analytics.logEvent("value_ad_punish_banner", "state_"+current.bannerAd);
        Analytics.logEvent("value_ad_setting", "state_"+current.settingAd);
        Analytics.logEvent("value_ad_setting_native", "state_"+current.nativeAd);
        Analytics.logEvent("value_ad_setting_sub", "state_"+current.subSettingAd);
        Analytics.logEvent("value_ad_dialog_banner", "state_"+current.isDialogBannerAdOpen);
        Analytics.logEvent("value_ad_jump_throw_splash", "state_"+current.isJumpThrowSplashAdOpen);
        Analytics.logEvent("value_ad_clock_in_pop", "state_"+current.isClockInPopAdOpen);


        if(initialCount == null){
            current.effectMillis = 0;
            current.saveToOld();
        }else {
            current.effectMillis = TimeUtil.nextDay(CalendarDay.today()).getDate().getTime();
            current.saveToNew();
        }
    }

    /**
     * Sums FileUtil.calculateSize over cacheDirs only; systemAdFiles are not counted. The pattern
     * has no fraction digits, so 1,572,864 bytes (1.5 MB) prints as 2 MB under DecimalFormat's
     * default half-even rounding. Anything below half a megabyte prints 0 MB, while exactly zero
     * bytes prints 0 KB.
     */
    public final void updateCacheSizeText() {
        long bytes = 0;
        for(File file : cacheDirs){
            bytes += FileUtil.calculateSize(file);
        }
        DecimalFormat df = new DecimalFormat("#,### MB");
        cacheSizeView.setText(bytes == 0 ? "0 KB" : df.format(bytes / 1024d / 1024d));
    }

    /**
     * Each switch is its own click target and toggles itself. The preference is written in the
     * checked-change listeners set in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.splash_ad:
                splashAdSwitch.setChecked(! splashAdSwitch.isSwitchChecked());
                break;
            case R.id.punish_pop_ad:
                punishPopSwitch.setChecked(! punishPopSwitch.isSwitchChecked());
                break;
            case R.id.punish_banner_ad:
                punishBannerSwitch.setChecked(! punishBannerSwitch.isSwitchChecked());
                break;
            case R.id.setting_ad:
                settingAdSwitch.setChecked(! settingAdSwitch.isSwitchChecked());
                break;
            case R.id.setting_sub_ad:
                settingSubSwitch.setChecked(! settingSubSwitch.isSwitchChecked());
                break;
            case R.id.setting_native_ad:
                settingNativeSwitch.setChecked(! settingNativeSwitch.isSwitchChecked());
                break;
            case R.id.dialog_banner_ad:
                dialogBannerSwitch.setChecked(! dialogBannerSwitch.isSwitchChecked());
                break;
            case R.id.jump_throw_splash_ad:
                jumpThrowSplashSwitch.setChecked(! jumpThrowSplashSwitch.isSwitchChecked());
                break;
            case R.id.get_points_pop_ad:
                getPointsPopSwitch.setChecked(! getPointsPopSwitch.isSwitchChecked());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_ad_click_member);
        // Must be read before the ad card decision just below.
        showAdIntroOnly = getIntent().getBooleanExtra("show_ad_intro_only", false);
        AdManager.initAdsIfNeeded(getApplicationContext(), true);
        if(! showAdIntroOnly) {
            AdCardHelper.showAdCard(this, null);
        }

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_done_black_cn);
        // Fixed for the activity's lifetime. It must be set before the reward ad setup reads it.
        isMember = AdMemberHelper.isAdMemberExperienceAvailable();
        if (showAdIntroOnly) {
            getSupportActionBar().setTitle(R.string.support_author_ad_intro_title);
        } else {
            getSupportActionBar().setTitle(R.string.support_author_click_ad_members_title);
        }
        if(showAdIntroOnly) {
            findViewById(R.id.ad_member_intro_laout).setVisibility(View.GONE);
            findViewById(R.id.ad_advantage_laout).setVisibility(View.VISIBLE);
            if(AdMemberHelper.isAdMemberExperienceAvailable()){
                findViewById(R.id.support_author_ad_advantage_member).setVisibility(View.VISIBLE);
            }
        }
        // Clears the cache, then recomputes the shown size.
        findViewById(R.id.clear_ad_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAdCache();
                refreshCacheSizeStatic(AdClickMemberActivity.this);
            }
        });
        splashAdSwitch = findViewById(R.id.splash_ad);
        punishPopSwitch = findViewById(R.id.punish_pop_ad);
        punishBannerSwitch = findViewById(R.id.punish_banner_ad);
        settingAdSwitch = findViewById(R.id.setting_ad);
        settingSubSwitch = findViewById(R.id.setting_sub_ad);
        settingNativeSwitch = findViewById(R.id.setting_native_ad);
        dialogBannerSwitch = findViewById(R.id.dialog_banner_ad);
        jumpThrowSplashSwitch = findViewById(R.id.jump_throw_splash_ad);
        getPointsPopSwitch = findViewById(R.id.get_points_pop_ad);
        adStatusView = findViewById(R.id.ad_switch_status);
        cacheSizeView = findViewById(R.id.clear_ad_cache_size);

        // 广告免费会员2
        ((TextView)findViewById(R.id.click_ad_member2)).setText(
                getString(R.string.support_author_ad_member2,12,24,24,240,240));

        // 看视频领免费会员
        ActivityAd rewardAdView = null;
        // Reward video exists only for third-party ad types. Non-members can always watch it as
        // support; members can only once isAdRequirementMet holds.
        if(AdManager.isThirdPartyAdType()) {
            rewardAdSwitch = findViewById(R.id.reward_ad);
            if(! isMember || isAdRequirementMet()) {
                rewardAdView = AdManager.createAdView(this, new ActivityAd.AdListener() {
                    @Override
                    public void onAdLoaded(ActivityAd.AdInfo adInfo) {
                        // When this callback fires, members are credited through
                        // AdMemberHelper.onRewardVideoWatched, the event is logged and the guide
                        // task is completed. Other users only get a thank-you toast.
                        if (isMember) {
                            String firePointMsg = AdMemberHelper.onRewardVideoWatched(AdClickMemberActivity.this);
                            DeviceEventLog.logClickAd(AdManager.getAdType()+"video");
                            ToastUtil2.showText("感谢您的大力支持\n点击广告还能获得更多会员哦~\n" + firePointMsg);
                            GuideTaskRegistry.onTaskCompleted("learn_to_use_get_ad_member");
                        }else{
                            ToastUtil2.showText("感谢支持，祝你天天开心");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        ActivityAd.AdListener.super.onAdClose();
                    }
                });
                // A getAdVideosNeeded result of 0 falls back to the generic support label.
                if (isMember && AdMemberHelper.getAdVideosNeeded() != 0) {
                    rewardAdSwitch.setText("看视频广告，看完等于点击3次广告");
                }else{
                    rewardAdSwitch.setText("看视频广告，支持【"+ getString(R.string.app_name_short) +"】发展");
                }
            } else {
                // Ineligible members get a label and a click handler that only explains the
                // requirement.
                rewardAdSwitch.setText("看视频广告获得会员，暂不满足条件");
                rewardAdSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.showTextFor("至少开启3个广告位，并保持开启一天以上，才能【看视频广告获得会员】哦，请检查设置", 1);
                    }
                });
            }
            // rewardAdView stays null for ineligible members, so their explanatory click listener
            // is not replaced.
            if(rewardAdView != null) {
                ActivityAd rewardAdViewFinal = rewardAdView;
                rewardAdSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A member with no slot open is asked to open one instead of watching.
                        if (hasNoOpenedAd() && isMember) {
                            DialogUtil.showCallbackDialogForActivity(AdClickMemberActivity.this, new DialogUtil.DefaultDialogCallback() {
                                @Override
                                public String getTitle() {
                                    return getString(R.string.open_ad_when_reward_video_request_title);
                                }

                                @Override
                                public String getMessage() {
                                    return AdManager.getAdType() == BaseAdWrap.AdType.AdMob ? getString(R.string.open_ad_when_reward_video_request_msg_admob) : getString(R.string.open_ad_when_reward_video_request_msg);
                                }

                                @Override
                                public void onPositiveClick() {
                                    if (AdManager.getAdType() == BaseAdWrap.AdType.AdMob) {
                                        AdClickMemberActivity.getSettingAdSwitch(AdClickMemberActivity.this).setChecked(true);
                                    } else {
                                        AdClickMemberActivity.getSplashAdSwitch(AdClickMemberActivity.this).setChecked(true);
                                    }
                                }

                                @Override
                                public String getPositiveText() {
                                    return AdManager.getAdType() == BaseAdWrap.AdType.AdMob ? getString(R.string.keep_banner_ad_in_setting) : getString(R.string.keep_splash_ad);
                                }

                                @Override
                                public String getNegativeText() {
                                    return getString(R.string.sorry_but_no);
                                }
                            });
                        }else {
                            // Non-members play at once. Members see a guide before their first
                            // play, remembered through had_show_reward_video_guide.
                            // RewardVideoFlag is set before every load call.
                            setRewardClicked(AdClickMemberActivity.this, true);
                            if (rewardAdViewFinal.isLoaded()) {
                                if (!isMember) {
                                    RewardVideoFlag.setShowing(true);
                                    rewardAdViewFinal.load();
                                    return;
                                }
                                if (!PrefUtil.getBoolean("had_show_reward_video_guide", false)) {
                                    DialogUtil.showCallbackDialogForActivity(AdClickMemberActivity.this, new DialogUtil.DefaultDialogCallback() {
                                        @Override
                                        public void onPositiveClick() {
                                            PrefUtil.put("had_show_reward_video_guide", true);
                                            RewardVideoFlag.setShowing(true);
                                            rewardAdViewFinal.load();
                                        }

                                        @Override
                                        public String getMessage() {
                                            return "完整观看视频，即可获得高级会员\n\n注意事项：\n\n1、必须完整观看视频，视频播放完毕后，点击下载，再点右上角关闭即可\n\n2、视频播放期间，可能无法按返回键关闭\n\n3、视频可能会有声音，请事先调整好音量";
                                        }

                                        @Override
                                        public String getTitle() {
                                            return "观看视频获得会员";
                                        }

                                        @Override
                                        public String getPositiveText() {
                                            return "开始播放";
                                        }

                                        @Override
                                        public String getNegativeText() {
                                            return getString(R.string.cancel);
                                        }
                                    });
                                } else {
                                    RewardVideoFlag.setShowing(true);
                                    rewardAdViewFinal.load();
                                }
                            } else {
                                // Shown when the video is not loaded yet. rewardClicked is still
                                // set before this check.
                                ToastUtil2.showText("视频广告加载中，请稍后再试~");
                            }
                        }
                    }
                });
            }
            // For AdMob, three switches are hidden and their preferences are forced off.
            if(AdManager.getAdType() == BaseAdWrap.AdType.AdMob) {
                splashAdSwitch.setVisibility(View.GONE);
                punishPopSwitch.setVisibility(View.GONE);
                settingNativeSwitch.setVisibility(View.GONE);
                PrefUtil.put("ad_sp_splash_ad", false);
                PrefUtil.put("ad_sp_punish_pop_ad", false);
                PrefUtil.put("ad_sp_setting_native_ad", false);
            }
        }else if(AdManager.getAdType() == BaseAdWrap.AdType.Xiaomi){
            // The Xiaomi type hides the setting and native switches and forces both preferences
            // off.
            settingAdSwitch.setVisibility(View.GONE);
            settingNativeSwitch.setVisibility(View.GONE);
            PrefUtil.put("ad_sp_setting_ad", false);
            PrefUtil.put("ad_sp_setting_native_ad", false);
        }
        // Hidden for every ad type. It still gets its checked state and listener below, and
        // settingNativeSwitch also writes its preference.
        settingAdSwitch.setVisibility(View.GONE);
        // Checked states are restored before any checked-change listener is attached, so restoring
        // them cannot write preferences, log analytics or trigger refreshAdState.
        splashAdSwitch.setChecked(PrefUtil.getBoolean("ad_sp_splash_ad", false));
        punishPopSwitch.setChecked(PrefUtil.getBoolean("ad_sp_punish_pop_ad", false));
        punishBannerSwitch.setChecked(PrefUtil.getBoolean("ad_sp_punish_banner_ad", false));
        settingAdSwitch.setChecked(AdCardHelper.isSettingAdEnabled());
        settingSubSwitch.setChecked(AdCardHelper.isSubSettingAdEnabled());
        settingNativeSwitch.setChecked(AdCardHelper.isNativeAdEnabled());
        dialogBannerSwitch.setChecked(AdManager.isDialogBannerAdEnabled());
        jumpThrowSplashSwitch.setChecked(AdManager.isJumpThrowSplashAdEnabled());
        getPointsPopSwitch.setChecked(AdManager.isGetPointsPopAdEnabled());

        splashAdSwitch.setOnClickListener(this);
        punishPopSwitch.setOnClickListener(this);
        punishBannerSwitch.setOnClickListener(this);
        settingAdSwitch.setOnClickListener(this);
        settingSubSwitch.setOnClickListener(this);
        settingNativeSwitch.setOnClickListener(this);
        dialogBannerSwitch.setOnClickListener(this);
        jumpThrowSplashSwitch.setOnClickListener(this);
        getPointsPopSwitch.setOnClickListener(this);

        // Every listener follows the same steps: it writes its preference, logs the new value and
        // runs refreshAdState through notifyAdConfigChanged.
        splashAdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_splash_ad", isChecked);
                Analytics.logEvent("value_ad_splash", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        punishPopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_punish_pop_ad", isChecked);
                Analytics.logEvent("value_ad_punish_pop", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        punishBannerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_punish_banner_ad", isChecked);
                Analytics.logEvent("value_ad_punish_banner", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        settingAdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_setting_ad", isChecked);
                Analytics.logEvent("value_ad_setting", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        settingSubSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_setting_sub_ad", isChecked);
                Analytics.logEvent("value_ad_setting_sub", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        settingNativeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch writes both the setting and the native preferences.
                PrefUtil.put("ad_sp_setting_ad", isChecked);
                PrefUtil.put("ad_sp_setting_native_ad", isChecked);
                Analytics.logEvent("value_ad_setting_native", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        dialogBannerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_dialog_banner_ad", isChecked);
                Analytics.logEvent("value_ad_dialog_banner", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        jumpThrowSplashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_jump_throw_splash_ad", isChecked);
                Analytics.logEvent("value_ad_jump_throw_splash", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });
        getPointsPopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.put("ad_sp_get_points_pop_ad", isChecked);
                Analytics.logEvent("value_ad_clock_in_pop", ""+isChecked);
                notifyAdConfigChanged(AdClickMemberActivity.this);
            }
        });

        // Shows the initial cache size and rule text. refreshAdState is not called here, so no
        // prompt appears on open.
        updateCacheSizeText();
        fillRuleText(adStatusView, isMember, false, true);
    }

    @Override
    public void onDestroy() {
        // Members who leave without the save dialog have the live rule saved when its counts
        // differ from initialCount or no rule was in effect. Non-members and unchanged counts save
        // nothing.
        if(!leftWithSave && isMember) {
            AdMemberNeededCount current = AdMemberNeededCount.get();
            // 若免费会员开通次数有变化
            if (initialCount == null || !current.equalsOfMemberCount(initialCount)) {
                saveCount(current);
            }
        }
        super.onDestroy();
    }

    @Keep
    public static class AdMemberNeededCount{
        /**
         * Number of enabled slots, from 0 to 9 as counted by get.
         */
        public int totalOpenedAd;
        /**
         * Ad clicks needed for a month of membership: 60, 120, 180 or 240 depending on the tier.
         */
        public int month;
        /**
         * Clicks needed for one day: 3, 6, 9 or 12. see is the number of videos for one day (1, 2,
         * 3, or 0 when videos do not count). share is 1 when sharing counts, 0 otherwise.
         */
        public int click;
        public int see;
        public int share;
        public boolean splashAd, popAd, bannerAd, settingAd, nativeAd, subSettingAd, isJumpThrowSplashAdOpen, isDialogBannerAdOpen, isClockInPopAdOpen;
        /**
         * Time in millis from which a pending rule applies. It is 0 for rules saved directly as
         * old.
         */
        public long effectMillis;

        /**
         * Used when JSON.parseObject builds instances from the stored JSON.
         */
        private AdMemberNeededCount(){
        }

        private AdMemberNeededCount(int totalOpenedAd,
                                    int month,
                                    int click,
                                    int see,
                                    int share,
                                    boolean splashAd,
                                    boolean popAd,
                                    boolean bannerAd,
                                    boolean settingAd,
                                    boolean nativeAd,
                                    boolean subSettingAd,
                                    boolean isJumpThrowSplashAdOpen,
                                    boolean isDialogBannerAdOpen,
                                    boolean isClockInPopAdOpen) {
            this.totalOpenedAd = totalOpenedAd;
            this.month = month;
            this.click = click;
            this.see = see;
            this.share = share;
            this.splashAd = splashAd;
            this.popAd = popAd;
            this.bannerAd = bannerAd;
            this.settingAd = settingAd;
            this.nativeAd = nativeAd;
            this.subSettingAd = subSettingAd;
            this.isJumpThrowSplashAdOpen = isJumpThrowSplashAdOpen;
            this.isDialogBannerAdOpen = isDialogBannerAdOpen;
            this.isClockInPopAdOpen = isClockInPopAdOpen;
        }

        /**
         * Returns the rule in effect, or null when nothing is stored. A pending rule is promoted,
         * meaning written as old with its new key removed, once its effectMillis is before the
         * synced clock or its counts equal the old rule's, so calls can write preferences.
         * Example: a pending rule due tomorrow with click 6, against an old rule with click 12,
         * returns the old rule and leaves both stored.
         */
        public static AdMemberNeededCount loadCurrentEffect() {
            AdMemberNeededCount adMemberNeededCount = loadNew();
            AdMemberNeededCount old = loadOld();
            // 新设置未到生效时间且次数与旧设置不同时沿用旧设置；否则新设置转存为旧设置并生效
            if(adMemberNeededCount != null) {
                if(adMemberNeededCount.effectMillis < TimeUtil.getSyncedTimeMillis() || adMemberNeededCount.equalsOfMemberCount(old)){
                    adMemberNeededCount.saveToOld();
                    removeNew();
                    return adMemberNeededCount;
                }else {
                    return old;
                }
            }else {
                return old;
            }
        }

        /**
         * Builds the live rule from the current switch state, counting each enabled slot and
         * taking the first tier whose threshold is reached. Example without extra slots
         * (thresholds 5, 3, 2): 4 open slots reach MID_TIER_COUNT, giving month 120, click 6, see
         * 2, share 1. One open slot gives 240 and 12, with no video or share credit. effectMillis
         * stays 0.
         */
        public static AdMemberNeededCount get() {
            int opened = 0;
            boolean splashAdOpen = PrefUtil.getBoolean("ad_sp_splash_ad", false);
            if(splashAdOpen)++opened;
            boolean punishPopAdOpen = PrefUtil.getBoolean("ad_sp_punish_pop_ad", false);
            if(punishPopAdOpen)++opened;
            boolean punishBannerAdOpen = PrefUtil.getBoolean("ad_sp_punish_banner_ad", false);
            if(punishBannerAdOpen)++opened;
            boolean settingAdOpen = AdCardHelper.isSettingAdEnabled();
            if(settingAdOpen)++opened;
            boolean nativeAdOpen = AdCardHelper.isNativeAdEnabled();
            if(nativeAdOpen)++opened;
            boolean subSettingAdOpen = AdCardHelper.isSubSettingAdEnabled();
            if(subSettingAdOpen)++opened;
            boolean isJumpThrowSplashAdOpen = AdManager.isJumpThrowSplashAdEnabled();
            if(isJumpThrowSplashAdOpen)++opened;
            boolean isDialogBannerAdOpen = AdManager.isDialogBannerAdEnabled();
            if(isDialogBannerAdOpen)++opened;
            boolean isClockInPopAdOpen = AdManager.isGetPointsPopAdEnabled();
            if(isClockInPopAdOpen)++opened;
            int month, click, see, share;
            if(opened >= HIGH_TIER_COUNT){
                month = 60;
                click = 3;
                see = 1;
                share = 1;
            }else if(opened >= MID_TIER_COUNT){
                month = 120;
                click = 6;
                see = 2;
                share = 1;
            }else if(opened >= LOW_TIER_COUNT){
                month = 180;
                click = 9;
                see = 3;
                share = 1;
            }else {
                month = 240;
                click = 12;
                see = 0;
                share = 0;
            }
            return new AdMemberNeededCount(opened, month, click, see, share, splashAdOpen, punishPopAdOpen, punishBannerAdOpen, settingAdOpen, nativeAdOpen, subSettingAdOpen, isJumpThrowSplashAdOpen, isDialogBannerAdOpen, isClockInPopAdOpen);
        }

        /**
         * Returns null both when nothing is stored and when the JSON cannot be parsed, so callers
         * treat the two cases alike.
         */
        public static AdMemberNeededCount loadNew(){
            String json = PreferenceHelper.getString("both_tag_ad_member_needed_count_new", "");
            if(TextUtils.isEmpty(json)){
                return null;
            }else {
                try {
                    return JSON.parseObject(json, AdMemberNeededCount.class);
                }catch (Throwable ignored){
                    return null;
                }
            }
        }
        /**
         * Same handling as loadNew, for the rule in effect.
         */
        public static AdMemberNeededCount loadOld(){
            String json = PreferenceHelper.getString("both_tag_ad_member_needed_count_old", "");
            if(TextUtils.isEmpty(json)){
                return null;
            }else {
                try {
                    return JSON.parseObject(json, AdMemberNeededCount.class);
                }catch (Throwable ignored){
                    return null;
                }
            }
        }

        /**
         * Called after promotion so the pending rule is not applied again.
         */
        public static void removeNew(){
            PreferenceHelper.remove("both_tag_ad_member_needed_count_new");
        }

        /**
         * Compares slot flags and counts but not effectMillis, so a pending rule equals the same
         * rule once it is in effect. fillRuleText uses this to label the active setting.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdMemberNeededCount that = (AdMemberNeededCount) o;
            return isClockInPopAdOpen == that.isClockInPopAdOpen &&
                    splashAd == that.splashAd &&
                    popAd == that.popAd &&
                    bannerAd == that.bannerAd &&
                    settingAd == that.settingAd &&
                    nativeAd == that.nativeAd &&
                    subSettingAd == that.subSettingAd &&
                    isJumpThrowSplashAdOpen == that.isJumpThrowSplashAdOpen &&
                    isDialogBannerAdOpen == that.isDialogBannerAdOpen &&
                    totalOpenedAd == that.totalOpenedAd &&
                    month == that.month &&
                    click == that.click &&
                    see == that.see &&
                    share == that.share;
        }

        /**
         * Compares only the four thresholds, so different slot choices in the same tier count as
         * equal. A null argument is never equal. This is the test for whether a change must be
         * saved or must wait.
         */
        public boolean equalsOfMemberCount(AdMemberNeededCount that) {
            return that != null && month == that.month &&
                    click == that.click &&
                    see == that.see &&
                    share == that.share;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{isClockInPopAdOpen, splashAd, popAd, bannerAd, settingAd, nativeAd, subSettingAd, isJumpThrowSplashAdOpen, isDialogBannerAdOpen, totalOpenedAd, month, click, see, share, effectMillis});
        }

        /**
         * Stores the rule as pending. saveCount sets effectMillis before calling it.
         */
        public void saveToNew(){
            PreferenceHelper.putString("both_tag_ad_member_needed_count_new", JSON.toJSONString(this));
        }
        /**
         * Overwrites the rule in effect. Used by saveCount and by promotion in loadCurrentEffect.
         */
        public void saveToOld(){
            PreferenceHelper.putString("both_tag_ad_member_needed_count_old", JSON.toJSONString(this));
        }
    }
}
