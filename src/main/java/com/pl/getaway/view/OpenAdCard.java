/*
 * Runs a short multi-step card that asks the user about ads and, depending on the answers, writes
 * ad preference switches, logs analytics events and may open the member screen. Whether the hint
 * "open_ad_guide" is still pending picks one of two flows: updateGuideState clears guideMode, and
 * init loads the matching message, cancel and confirm string arrays. onClick then reads the
 * inherited currentIndex to either move to another step or finish by saving switches through
 * saveAdSwitches and hiding the card.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pl.getaway.ads.AdManager;
import com.pl.getaway.ads.BaseAdWrap;
import com.pl.getaway.component.Activity.support.AdClickMemberActivity;
import com.pl.getaway.getaway.fast.R;

import app.shared.AppConfig;
import app.shared.Analytics;
import de.greenrobot.event.EventBus;
import app.shared.MeSettingEvent;
import app.shared.PrefUtil;

/**
 * 开启广告引导
 */
public class OpenAdCard extends IntroCard {
    /**
     * True for the flow with steps 0, 1 and 2; false for the two-step flow used while the
     * "open_ad_guide" hint is pending. Each constructor sets it through updateGuideState after the
     * parent constructor has run.
     */
    public boolean guideMode = true;

    public OpenAdCard(Context context) {
        super(context);
        updateGuideState();
    }

    /**
     * Writes ad preference keys per provider: AdMob forces the setting ad on and sets the sub ad
     * to setSwitch, Xiaomi sets the sub ad and forces the splash ad on, any other type forces the
     * splash ad on and sets both setting keys to setSwitch. Keys a branch does not write keep
     * their stored value.
     */
    public static void saveAdSwitches(boolean setSwitch){
        if (AdManager.getAdType() == BaseAdWrap.AdType.AdMob){
            PrefUtil.put("ad_sp_setting_ad", true);
            PrefUtil.put("ad_sp_setting_sub_ad", setSwitch);
        }else if (AdManager.getAdType() == BaseAdWrap.AdType.Xiaomi){
            PrefUtil.put("ad_sp_setting_sub_ad", setSwitch);
            PrefUtil.put("ad_sp_splash_ad", true);
        }else {
            PrefUtil.put("ad_sp_splash_ad", true);
            PrefUtil.put("ad_sp_setting_ad", setSwitch);
            PrefUtil.put("ad_sp_setting_sub_ad", setSwitch);
        }
    }

    /**
     * The three arrays are indexed by currentIndex, so each holds one entry per step of the chosen
     * flow: three in guide mode, two otherwise. They are assigned before super.init runs.
     */
    @Override
    public void init(Context context) {
        // 判断是否确认过了
        if (AppConfig.isShowHintPending("open_ad_guide")){
            msgIds = new int[]{R.string.ad_intro_request_msg_already_open, R.string.ad_intro_request_msg_if_edit};
            cancelIds = new int[]{R.string.ad_intro_request_cancel_already_open, R.string.ad_intro_request_cancel_if_edit};
            goIds = new int[]{R.string.ad_intro_request_confirm_already_open, R.string.ad_intro_request_confirm_if_edit};
            Analytics.onEventValue("value_open_ad_show_already_open", "show");
        }else {
            msgIds = new int[]{R.string.ad_intro_request_msg, R.string.ad_intro_request_msg_like, R.string.ad_intro_request_msg_dislike};
            cancelIds = new int[]{R.string.ad_intro_request_cancel, R.string.ad_intro_request_cancel_like, R.string.ad_intro_request_cancel_dislike};
            goIds = new int[]{R.string.ad_intro_request_confirm, R.string.ad_intro_request_confirm_like, R.string.ad_intro_request_confirm_dislike};
        }
        super.init(context);
    }

    public final void updateGuideState(){
        if (AppConfig.isShowHintPending("open_ad_guide"))
            guideMode = false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Guide mode: step 0 goes to step 2 on cancel or step 1 on confirm; steps 1 and 2 are
        // final, and each final choice sets "main_tag_had_show_ad_intro".
        if (guideMode){
            if (id == R.id.share_cancel){
                if (currentIndex == 0){
                    currentIndex = 2;
                    refreshTexts();
                    Analytics.onEvent("click_open_ad_unlike");
                }else if (currentIndex == 1){
                    saveAdSwitches(false);
                    Analytics.onEvent("click_open_ad_default");
                    hideCard();
                    PrefUtil.put("main_tag_had_show_ad_intro",true);
                }else if (currentIndex == 2){
                    Analytics.onEvent("click_open_ad_cancel");
                    hideCard();
                    PrefUtil.put("main_tag_had_show_ad_intro",true);
                }
            }else if (id == R.id.share_confirm){
                // Example: confirm on step 0 moves to step 1; confirm again saves switches as
                // true, opens the member screen and posts MeSettingEvent before hiding the card.
                if (currentIndex == 0){
                    currentIndex = 1;
                    refreshTexts();
                    Analytics.onEvent("click_open_ad_like");
                }else if (currentIndex == 1){
                    // 从设置里去关
                    saveAdSwitches(true);
                    AdClickMemberActivity.launch(context, true);
                    EventBus.getDefault().post(new MeSettingEvent());
                    Analytics.onEvent("click_open_ad_go_set");
                    hideCard();
                    PrefUtil.put("main_tag_had_show_ad_intro",true);
                }else {
                    Analytics.onEvent("click_open_ad_open_half");
                    saveAdSwitches(false);
                    hideCard();
                    PrefUtil.put("main_tag_had_show_ad_intro",true);
                }
            }
        }else {
            // Pending-hint flow: either button on step 0 only moves to step 1 and records the
            // intro as shown; either button on step 1 saves switches as true, hides the card and
            // calls AppConfig.setHintShown for "open_ad_guide".
            if (id == R.id.share_cancel){
                if (currentIndex == 0){
                    setCurrentIndex(1);
                    PrefUtil.put("main_tag_had_show_ad_intro",true);
                    Analytics.onEventValue("value_open_ad_show_already_open", "not_find_it");
                }else{
                    saveAdSwitches(true);
                    hideCard();
                    AppConfig.setHintShown("open_ad_guide");
                    Analytics.onEventValue("value_open_ad_show_already_open", "default");
                }
            }else if (id == R.id.share_confirm){
                if (currentIndex == 0){
                    setCurrentIndex(1);
                    PrefUtil.put("main_tag_had_show_ad_intro",true);
                    Analytics.onEventValue("value_open_ad_show_already_open", "find_it");
                }else {
                    saveAdSwitches(true);
                    AdClickMemberActivity.launch(context, true);
                    AppConfig.setHintShown("open_ad_guide");
                    EventBus.getDefault().post(new MeSettingEvent());
                    Analytics.onEventValue("value_open_ad_show_already_open", "goto_set");
                    hideCard();
                }
            }
        }
    }

    public OpenAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateGuideState();
    }

    public OpenAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateGuideState();
    }
}
