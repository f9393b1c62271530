package app.shared;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pl.getaway.ads.AbsNativeAdCard;
import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.CardListAdapter;

/**
 * 页面里的广告位：用户在"广告会员"页自愿打开的设置页横幅、二级页横幅与信息流卡片。
 * Each slot shows only when its switch is on and AdManager allows ads (never for monthly members).
 */
public class AdCardHelper {

    private static final String AD_CONTAINER_TAG = "ad_card_helper_container";
    private static boolean cardAdLoaded;

    public static boolean isSettingAdEnabled() {
        return PrefUtil.getBoolean("ad_sp_setting_ad", false);
    }

    public static boolean isSubSettingAdEnabled() {
        return PrefUtil.getBoolean("ad_sp_setting_sub_ad", false);
    }

    public static boolean isNativeAdEnabled() {
        return PrefUtil.getBoolean("ad_sp_setting_native_ad", false);
    }

    public static boolean isCardAdEnabled() {
        return isNativeAdEnabled();
    }

    /**
     * Whether a feed card has been loaded in this process.
     */
    public static boolean isCardAdLoaded() {
        return cardAdLoaded;
    }

    /**
     * The banner on the main tab pages.
     */
    public static boolean isAdAllowed() {
        return isSettingAdEnabled();
    }

    /**
     * The banner on the other pages.
     */
    public static boolean isEnabled() {
        return isSubSettingAdEnabled();
    }

    public static boolean isAvailable() {
        return isSubSettingAdEnabled();
    }

    /**
     * Puts the page's content above an (empty, hidden) banner slot and returns the wrapper, which
     * takes the content's place.
     */
    public static View wrapWithAd(Activity activity, View content) {
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        wrapper.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout container = new FrameLayout(activity);
        container.setTag(AD_CONTAINER_TAG);
        container.setVisibility(View.GONE);
        wrapper.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wrapper;
    }

    public static View wrapWithAdCard(Activity activity, View content) {
        return wrapWithAd(activity, content);
    }

    public static View wrapView(Activity activity, View content) {
        return wrapWithAd(activity, content);
    }

    public static View wrapContent(Activity activity, View content) {
        return wrapWithAd(activity, content);
    }

    /**
     * Shows the banner in a wrapper made by wrapWithAd while canShow says so, and hides the slot
     * otherwise.
     */
    public static void refreshAd(Activity activity, View wrapper, CallableTask<Boolean> canShow) {
        if (activity == null || wrapper == null) {
            return;
        }
        View container = wrapper.findViewWithTag(AD_CONTAINER_TAG);
        if (container == null) {
            return;
        }
        if (Boolean.TRUE.equals(canShow.call())) {
            container.setVisibility(View.VISIBLE);
            AdManager.openBannerAd(activity, container);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    public static void refresh(Activity activity, View wrapper, CallableTask<Boolean> canShow) {
        refreshAd(activity, wrapper, canShow);
    }

    public static void setupAdCard(Activity activity, View wrapper, CallableTask<Boolean> canShow) {
        refreshAd(activity, wrapper, canShow);
    }

    public static void bindAd(Activity activity, View wrapper, CallableTask<Boolean> canShow) {
        refreshAd(activity, wrapper, canShow);
    }

    /**
     * The banner at the bottom of the punish screen.
     */
    public static void attachBanner(Activity activity, View view, CallableTask<Boolean> canShow) {
        if (Boolean.TRUE.equals(canShow.call())) {
            AdManager.openBannerAd(activity, view);
        }
    }

    /**
     * Adds one feed card to the list, once per list.
     */
    public static void showInAdapter(Context context, CardListAdapter adapter) {
        if (adapter == null || !isNativeAdEnabled() || !AdManager.isAdEnabled()) {
            return;
        }
        AbsNativeAdCard card = AdManager.loadNativeAd(context);
        if (card == null) {
            return;
        }
        cardAdLoaded = true;
        if (adapter.addCardUnique(card, true)) {
            AdManager.showNativeAd(context, card);
        }
    }

    public static void attachToAdapter(Context context, CardListAdapter adapter) {
        showInAdapter(context, adapter);
    }

    public static void insertAdCard(Context context, CardListAdapter adapter) {
        showInAdapter(context, adapter);
    }

    /**
     * Shows a feed card at the head of a job list card.
     */
    public static void showInCard(Context context, BaseSituationSettingCard card) {
        if (card == null || !isNativeAdEnabled() || !AdManager.isAdEnabled()) {
            return;
        }
        AbsNativeAdCard adCard = AdManager.loadNativeAd(context);
        if (adCard == null) {
            return;
        }
        cardAdLoaded = true;
        card.setHeaderView(adCard);
        AdManager.showNativeAd(context, adCard);
    }

    public static void attachToCard(Context context, BaseSituationSettingCard card) {
        showInCard(context, card);
    }

    /**
     * Shows a full-screen ad; the callback runs when it closes.
     */
    public static void showAdCard(Activity activity, Callback onClosed) {
        AdManager.showInterstitialAd(activity, onClosed);
    }
}
