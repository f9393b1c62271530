/*
 * Adapts one SDK native ad data object to the generic native ad info type. The constructor copies
 * title, description, images, app details and the video flag from the data, and builds video
 * options for video ads. registerViewForInteraction binds the data to a NativeAdContainer, using
 * one already passed in or found, or wrapping the target view in a new one. It also binds the
 * cached media view when getMediaView has already run. SDK ad and video events are forwarded to
 * the base class's call methods.
 */
package cn.zalretro.adsuyi.adapter.gdt.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.adapter.bean.ADNativeInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiActionType;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAppInfo;
import cn.zalretro.adsuyi.adapter.gdt.R;
import cn.zalretro.adsuyi.adapter.gdt.util.BiddingReporter;
import cn.zalretro.adsuyi.adapter.gdt.util.ViewHierarchyUtil;
import cn.zalretro.adsuyi.adapter.gdt.util.VideoOptionFactory;
import cn.zalretro.adsuyi.adapter.gdt.download.DownloadConfirmHelper;
import cn.zalretro.adsuyi.adapter.gdt.download.MediaViewCache;
import cn.zalretro.adsuyi.adapter.gdt.widget.MediaContainerView;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.LADI;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeAdapter extends ADNativeInfo<NativeUnifiedADData> implements NativeADEventListener, NativeADMediaListener {

    /**
     * All copying is skipped for null data, leaving the fields unset; videoMute and ad are still
     * stored.
     */
    public NativeAdapter(NativeUnifiedADData nativeUnifiedADData, boolean videoMute, ADSuyiAd ad) {
        super(nativeUnifiedADData);
        this.videoMute = videoMute;
        this.ad = ad;
        if (nativeUnifiedADData != null) {
            setTitle(nativeUnifiedADData.getTitle());
            setDesc(nativeUnifiedADData.getDesc());
            setActionType(nativeUnifiedADData.getAdPatternType());
            setCtaText(ADSuyiActionType.getActionTex(getActionType(), getCtaText() == null ? null : nativeUnifiedADData.getCTAText()));
            if (nativeUnifiedADData.getAppMiitInfo() != null) {
                ADSuyiAppInfo appInfo = new ADSuyiAppInfo();
                NativeUnifiedADAppMiitInfo info = getAdInfo().getAppMiitInfo();
                appInfo.setName(info.getAppName());
                appInfo.setDeveloper(info.getAuthorName());
                appInfo.setVersion(info.getVersionName());
                appInfo.setPermissionsUrl(info.getPermissionsUrl());
                appInfo.setPrivacyUrl(info.getPrivacyAgreement());
                appInfo.setDescriptionUrl(info.getDescriptionUrl());
                appInfo.setIcp(info.getIcpNumber());
                appInfo.setSize(info.getPackageSizeBytes());
                setAppInfo(appInfo);
            }
            setIconUrl(nativeUnifiedADData.getIconUrl());
            setImageUrl(resolveImageUrl());
            setImageUrlList(nativeUnifiedADData.getImgList());
            // pattern type 2 is treated as a video ad
            setIsVideo(2 == nativeUnifiedADData.getAdPatternType());
            // The media view flag follows the same test as the video flag, so getMediaView only
            // returns a view for video ads.
            setHasMediaView(2 == nativeUnifiedADData.getAdPatternType());
            setPlatformIcon(R.drawable.adsuyi_gdt_platform_icon);


            // The options exist exactly when isVideo is true, and every bindMediaView call also
            // checks isVideo, so null options are never passed.
            if (isVideo()) {
                videoOption = VideoOptionFactory.create(videoMute);
            }

            // The confirm listener is attached only while the helper reports it enabled; otherwise
            // the data keeps whatever listener it had.
            if (DownloadConfirmHelper.isEnabled()) {
                getAdInfo().setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
            }
        }

    }

    /**
     * For pattern type 3 this gives the first list image, or null when the list is null or empty.
     * Any other type gives the data's single image URL. Null data gives null.
     */
    public final String resolveImageUrl() {
        if (getAdInfo() != null) {
            if (3 == getAdInfo().getAdPatternType()) {
                // group image ads: use the first image of the list
                List<String> imgLis = getAdInfo().getImgList();
                if (imgLis != null && imgLis.size() > 0) {
                    return imgLis.get(0);
                }
            } else {
                return getAdInfo().getImgUrl();
            }
        }
        return null;
    }


    @Override
    public void adapterBiddingResult(int winnerId, ArrayList<Double> prices) {
        if (winnerId == 99) {
            BiddingReporter.reportWin((LADI) getAdInfo(), prices);
        } else {
            BiddingReporter.reportLoss((LADI) getAdInfo(), winnerId, prices);
        }
    }

    /**
     * Null container or null data only logs and returns, so nothing is bound.
     */
    public void registerViewForInteraction(ViewGroup adContainer, View... clickableViews) {
        if (adContainer == null) {
            ADSuyiLogUtil.d("广告容器为空");
            return;
        }

        if (getAdInfo() == null) {
            ADSuyiLogUtil.d("广告对象不存在");
            return;
        }

        if (adContainer instanceof NativeAdContainer) {
            // Which container path was used is logged only on the first call for this adapter.
            if (!containerLog) {
                containerLog = true;
                ADSuyiLogUtil.d("使用优量汇NativeAdContainer");
            }
            getAdInfo().setNativeAdEventListener(this);
            List<View> clickable = null;
            // An empty or null array is passed on as a null clickable list rather than an empty
            // one.
            if (clickableViews != null && clickableViews.length > 0) {
                clickable = Arrays.asList(clickableViews);
            }

            getAdInfo().bindAdToView(adContainer.getContext(), ((NativeAdContainer) adContainer), new FrameLayout.LayoutParams(0, 0), clickable);


            // mediaView is set only by getMediaView, so a video is bound only if the caller
            // fetched the media view before registering.
            if (mediaView != null && mediaView.getMediaView() != null && isVideo()) {
                getAdInfo().bindMediaView(mediaView.getMediaView(), videoOption, this);
            }

            getAdInfo().setVideoMute(videoMute);

        } else {
            if (!containerLog) {
                containerLog = true;
                ADSuyiLogUtil.d("使用普通Container");
            }
            try {
                // Index 0 is the view to wrap if needed; index 1 is an existing NativeAdContainer
                // or null. A wrong type or a short array throws and is reported below as a render
                // failure.
                ViewGroup[] viewGroups = ViewHierarchyUtil.findContainers(adContainer, getClass(), NativeAdContainer.class);
                ViewGroup anotherUp = viewGroups[1];
                NativeAdContainer nativeAdContainer = (NativeAdContainer) anotherUp;
                if (nativeAdContainer == null) {
                    // wrap the target view in a new NativeAdContainer at the same position
                    ViewGroup target = viewGroups[0];
                    nativeAdContainer = new NativeAdContainer(target.getContext());
                    ViewGroup targetParent = (ViewGroup) target.getParent();
                    if (targetParent != null) {
                        // Index and layout params are read before removeView, since the target no
                        // longer has an index in its parent once removed.
                        int targetIndex = targetParent.indexOfChild(target);
                        ViewGroup.LayoutParams targetLayoutParams = target.getLayoutParams();
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        targetParent.removeView(target);
                        // The wrapper takes the target's id, index and original layout params, so
                        // it fills the target's former slot while the target fills the wrapper.
                        nativeAdContainer.setId(target.getId());
                        nativeAdContainer.addView(target, layoutParams);
                        targetParent.addView(nativeAdContainer, targetIndex, targetLayoutParams);
                    }
                }
                getAdInfo().setNativeAdEventListener(this);
                List<View> clickable = null;
                if (clickableViews != null && clickableViews.length > 0) {
                    clickable = Arrays.asList(clickableViews);
                }
                getAdInfo().bindAdToView(adContainer.getContext(), nativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickable);


                if (mediaView != null && mediaView.getMediaView() != null && isVideo()) {
                    getAdInfo().bindMediaView(mediaView.getMediaView(), videoOption, this);
                }

                getAdInfo().setVideoMute(videoMute);
            } catch (Throwable throwable) {
                // Any Throwable from lookup, wrapping or binding becomes render-failed code -1
                // instead of propagating to the caller.
                callRenderFailed(-1, "自渲染布局异常");
                throwable.printStackTrace();
            }
        }
    }



    @Override
    public View getMediaView(ViewGroup container) {
        View view = null;
        if (isVideo()) {
            if (mediaView == null) {
                mediaView = MediaViewCache.getInstance().obtainMediaView(container, ad);
            }
            view = mediaView;
        }
        return view;
    }

    @Override
    public void registerCloseView(View closeView) {
        // A null close view is ignored; otherwise its click handler is replaced.
        if (closeView == null) {
            return;
        }
        closeView.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void releaseAdapter() {
        // Destroys the SDK data but leaves the cached media view to the cache's own release on the
        // ad.
        if (getAdInfo() != null) {
            getAdInfo().destroy();
        }
    }

    @Override
    public boolean hasExpired() {
        // Missing data counts as expired; otherwise expiry is the inverse of the data's own
        // validity check.
        return getAdInfo() != null ? !getAdInfo().isValid() : true;
    }

    @Override
    public void onADExposed() {
        callExpose();
    }

    @Override
    public void onADClicked() {
        callClick();
    }

    @Override
    public void onADError(AdError adError) {
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onVideoInit() {

    }

    /**
     * Of the video callbacks, only loading, start, pause, completion and errors are forwarded; the
     * others are left empty.
     */
    @Override
    public void onVideoLoading() {
        callVideoLoad();
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int videoDuration) {

    }

    @Override
    public void onVideoStart() {
        callVideoStart();
    }

    @Override
    public void onVideoPause() {
        callVideoPause();
    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {
        callVideoFinish();
    }

    @Override
    public void onVideoError(AdError adError) {
        // A null error is dropped; otherwise its code and message are forwarded as they are.
        if (adError != null) {
            callVideoError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {

    }


    /**
     * Built in the constructor only for video ads and reused for every media view binding.
     */
    public VideoOption videoOption;
    /**
     * Re-applied to the data on every successful registration, after binding.
     */
    public boolean videoMute;
    /**
     * Its key selects this adapter's views in the media view cache, and it receives the cache's
     * release listener.
     */
    public ADSuyiAd ad;

    // 优量汇log 单次
    public boolean containerLog;
    // 封装的view
    public MediaContainerView mediaView;


}
