/*
 * Card that waits until it is mostly on screen before asking its NativeAdCardPool to fill it.
 * Attaching to a window starts a checker that runs every 300 ms. While no pool is set, the checker
 * only reschedules itself. Once the pool is set, added is false and at least half of the card's
 * area is visible, it calls fillCards and forwards each filled ad to the owning BaseAdWrap's
 * onAdLoaded. Polling stops when the card detaches, when no top activity exists, or once added
 * becomes true.
 */
package com.pl.getaway.ads;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;

import app.shared.BiConsumer;
import app.shared.DensityUtil;
import app.shared.Logger;
import app.shared.NativeAdCardPool;

public class RealNativeAdCard extends AbsNativeAdCard
{  public NativeAdCardPool adProvider;
    public RealNativeAdCard(Context context)
    {
        super(context);
    }

    public RealNativeAdCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RealNativeAdCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The first check runs 300 ms after attach and is cancelled on detach.
        postDelayed(visibilityChecker,300L);
    }

    @Override
    public void onDetachedFromWindow()
    {
        removeCallbacks(visibilityChecker);
        super.onDetachedFromWindow();
    }
    /**
     * Reused by every isMostlyVisible call instead of allocating a new Rect each time.
     */
    public Rect visibleRect = new Rect();

    /**
     * Returns false for a zero-sized view or one with no on-screen area. Example: for a 1000x400
     * view, 1000x250 visible gives 250000 >= 200000 (true), while 1000x150 visible gives 150000 <
     * 200000 (false).
     */
    public boolean isMostlyVisible(View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // 获取View在屏幕上的可见区域
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        // 获取屏幕的宽度和高度
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        // 将可见区域限制在屏幕内
        visibleRect.intersect(0, 0, screenWidth, screenHeight);
        // 计算View可见区域的宽度和高度
        int visibleWidth = visibleRect.width();
        int visibleHeight = visibleRect.height();
        // 计算View在水平和垂直方向上的总宽度和总高度
        int totalWidth = view.getWidth();
        int totalHeight = view.getHeight();
        // 计算View可见区域的面积和总面积
        int visibleArea = visibleWidth * visibleHeight;
        int totalArea = totalWidth * totalHeight;
        // 如果View可见区域至少占一半，则返回true
        return visibleArea >= (totalArea / 2);
    }

    public Runnable visibilityChecker = new Runnable() {
        @Override
        public void run() {
            // With no top activity the checker stops without rescheduling and resumes only on the
            // next attach.
            if (BaseActivity.getTopActivity() == null) {
                return;
            }
            // Checked before added, so a card without a pool keeps polling even after its ad has
            // been attached.
            if (adProvider == null) {
                postDelayed(this, 300L);
                return;
            }
            Logger.logWithTag("ToutiaoMediationAdWrap", "checkNeedToAddRunnable " + adProvider.pendingSize());
            // Once added is true, nothing reschedules, so polling ends.
            if (!added) {
                visible = isMostlyVisible(RealNativeAdCard.this);
                if (visible) {
                   // adWrap must be set through setAdWrap before a fill arrives, because it is
                   // dereferenced here; a collected wrapper simply skips onAdLoaded.
                   adProvider.fillCards(RealNativeAdCard.this, new BiConsumer<Object, RealNativeAdCard>()
                   {
                       @Override
                       public void call(Object data, RealNativeAdCard card)
                       {
                          BaseAdWrap adWrap1 = adWrap.get();
                          if(adWrap1!=null){
                              adWrap1.onAdLoaded(DensityUtil.getActivity(card),data,card);
                          }
                       }
                   });
                }
                // check 下一次
                if(BaseActivity.getTopActivity() != null){
                    // Rescheduled whether or not the card was visible, so a card scrolled into
                    // view later is noticed within about 300 ms.
                    postDelayed(this, 300L);
                }
            }
        }
    };
}
