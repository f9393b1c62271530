package cn.zalretro.adsuyi.adapter.gdt.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRelease;

import com.qq.e.ads.nativ.MediaView;

/**
 * A reusable frame around the platform's MediaView. It is idle while it has no parent; the idle
 * time is when it last lost its parent, so the pool can reuse the one idle longest.
 */
public class MediaContainerView extends FrameLayout implements ADSuyiRelease {

    public MediaView mediaView;
    public long idleTime;
    public boolean released;

    public MediaContainerView(Context context) {
        super(context);
        mediaView = new MediaView(context);
        addView(mediaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        idleTime = System.currentTimeMillis();
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public boolean isIdle() {
        return !released && getParent() == null;
    }

    public long getIdleTime() {
        return idleTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        idleTime = System.currentTimeMillis();
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        released = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        mediaView = null;
    }
}
