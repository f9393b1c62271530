/*
 * Loads and shows an interstitial ad and can lay a countdown close bar over it. adapterLoadAd
 * reads the close-bar flag and countdown time from extraData's extra map, then builds and loads
 * the ad; adapterShow remembers the Activity and shows the ad on it. tryShowCloseView walks the
 * Activity's visible view tree, collected into childViews, and attaches an ADSSPAutoCloseView to
 * the first plain FrameLayout found. releaseAutoClose destroys the ad and clears the collected
 * views.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADInterstitialLoader;
import cn.zalretro.adsuyi.ad.widget.ADSSPAutoCloseView;
import cn.zalretro.adsuyi.adapter.gdt.util.ActivityViewFinder;
import cn.zalretro.adsuyi.adapter.gdt.util.BiddingReporter;
import cn.zalretro.adsuyi.util.ADSSPExtraUtil;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdLoader extends ADInterstitialLoader {

    public UnifiedInterstitialAD interstitialAd;
    /** 底部浮层关闭 */
    public ADSSPAutoCloseView closeView;
    /** 是否展示浮层 */
    public boolean showCloseView;
    /** 底部浮层关闭时间 */
    public int closeTime;
    /**
     * Set only by adapterShow when given an Activity; a non-Activity context leaves the earlier
     * value, null at first, which is then passed to show and used by collectActivityViews.
     */
    public Activity activity;
    /**
     * Filled by collectVisibleViews and emptied only in releaseAutoClose, so each new collection
     * appends to what is already there.
     */
    public List<View> childViews = new ArrayList<>();

    public static UnifiedInterstitialAD accessInterstitialAd(InterstitialAdLoader loader) {
        return loader.interstitialAd;
    }

    public static boolean accessShowCloseView(InterstitialAdLoader loader) {
        return loader.showCloseView;
    }

    public static void accessTryShowCloseView(InterstitialAdLoader loader) {
        loader.tryShowCloseView();
    }

    public static ADSSPAutoCloseView accessCloseView(InterstitialAdLoader loader) {
        return loader.closeView;
    }

    @Override
    public void adapterBiddingResult(int resultCode, ArrayList<Double> otherWins) {
        if (interstitialAd == null) return;
        // Code 99 counts as a win, reported without a price, unlike the banner loader; any other
        // code is reported as a loss.
        if (resultCode == 99) {
            BiddingReporter.reportWin(interstitialAd, otherWins);
        } else {
            BiddingReporter.reportLoss(interstitialAd, resultCode, otherWins);
        }
    }

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        // Defaults apply when the keys are absent: no close bar and a countdown of 0.
        showCloseView = ADSSPExtraUtil.getExtraMapValue(extraData, "showCloseView", false);
        closeTime = ADSSPExtraUtil.getExtraMapValue(extraData, "closeTime", 0);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(extraData.isMute())
                .setAutoPlayPolicy(0).build();
        interstitialAd = new UnifiedInterstitialAD(
                (Activity) context, posId, new InterstitialAdListener(this));
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.loadAD();
    }

    @Override
    public void adapterShow(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public boolean hasExpired() {
        return interstitialAd == null || !interstitialAd.isValid();
    }

    @Override
    public void adapterRelease() {
        releaseAutoClose();
    }

    public final void tryShowCloseView() {
        try {
            collectActivityViews();
            if (childViews == null || childViews.size() == 0) return;
            for (View view : childViews) {
                // Views are checked in collection order, parents before children, so the outermost
                // match wins. The class-name test matches android.widget.FrameLayout itself; a
                // subclass such as androidx.appcompat.widget.ContentFrameLayout does not contain
                // that text and is skipped even though it is a ViewGroup.
                if (view.getClass().getName().contains("android.widget.FrameLayout") && view instanceof ViewGroup) {
                    closeView = new ADSSPAutoCloseView(view.getContext(), closeTime);
                    closeView.setAutoCloseListener(new CloseViewListener(this));
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // The bar sits bottom-centred, 80 dp above the container's bottom edge; dp2px
                    // converts that for the screen density.
                    lp.bottomMargin = ADSuyiDisplayUtil.dp2px(80);
                    ((ViewGroup) view).addView(closeView, lp);
                    closeView.start();
                    break;
                }
            }
        } catch (Exception e) {}
    }

    public final void collectActivityViews() {
        if (activity == null) return;
        View root = ActivityViewFinder.findRootView(activity);
        if (root != null) {
            collectVisibleViews(root);
        }
    }

    public final void collectVisibleViews(View view) {
        // A view whose alpha is 0 or whose visibility is not VISIBLE is skipped together with its
        // whole subtree; each parent is added before its children.
        if (view.getAlpha() != 0f && view.getVisibility() == View.VISIBLE) {
            childViews.add(view);

            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    collectVisibleViews(parent.getChildAt(i));
                }
            }
        }
    }

    public void releaseAutoClose() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (childViews != null) {
            childViews.clear();
        }
    }
}
