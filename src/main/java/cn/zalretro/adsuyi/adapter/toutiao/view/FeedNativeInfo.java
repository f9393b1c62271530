/*
 * Wraps a TTFeedAd as an ADNativeInfo. The constructor copies title, description, button text,
 * compliance app details, icon and image URLs and the video flag into the base fields.
 * registerViewForInteraction registers this object as the ad's interaction listener, so SDK clicks
 * and shows reach callClick and callExpose. Its video-listener methods forward load, error, start,
 * pause and completion. releaseAdapter destroys the underlying ad.
 */
package cn.zalretro.adsuyi.adapter.toutiao.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zalretro.adsuyi.ad.adapter.bean.ADNativeInfo;
import cn.zalretro.adsuyi.ad.entity.ADSuyiAppInfo;
import cn.zalretro.adsuyi.adapter.toutiao.R;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedNativeInfo extends ADNativeInfo<TTFeedAd> implements TTNativeAd.ExpressRenderListener, TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener {
    /**
     * Cache of the ad's image URLs, built on the first getImageUrls call that finds images; it
     * stays null otherwise.
     */
    public List<String> imageList;

    public FeedNativeInfo(TTFeedAd ttFeedAd) {
        super(ttFeedAd);
        if (ttFeedAd != null) {
            setTitle(ttFeedAd.getTitle());
            setDesc(ttFeedAd.getDescription());
            // Interaction types other than 4, 3 and 2 leave the action type at -1; for example,
            // type 3 becomes 0.
            int interactionType = -1;
            // 穿山甲交互类型映射为 ADSuyi 动作类型
            if (ttFeedAd.getInteractionType() == 4) {
                interactionType = 2;
            } else if (ttFeedAd.getInteractionType() == 3) {
                interactionType = 0;
            } else if (ttFeedAd.getInteractionType() == 2) {
                interactionType = 1;
            }
            setActionType(interactionType);

            setCtaText(ttFeedAd.getButtonText());
            if (ttFeedAd.getComplianceInfo() != null) {
                ADSuyiAppInfo appInfo = new ADSuyiAppInfo();
                ComplianceInfo complianceInfo = ttFeedAd.getComplianceInfo();
                appInfo.setName(complianceInfo.getAppName());
                appInfo.setDeveloper(complianceInfo.getDeveloperName());
                appInfo.setVersion(complianceInfo.getAppVersion());
                appInfo.setPermissionsUrl(complianceInfo.getPermissionUrl());
                appInfo.setPrivacyUrl(complianceInfo.getPrivacyUrl());
                appInfo.setDescriptionUrl(complianceInfo.getFunctionDescUrl());
                setAppInfo(appInfo);
            }

            // The icon falls back to the first image URL when the ad has no icon URL, and stays
            // empty when neither exists.
            String iconUrl = "";
            if (ttFeedAd.getIcon() != null && !TextUtils.isEmpty(ttFeedAd.getIcon().getImageUrl())) {
                iconUrl = ttFeedAd.getIcon().getImageUrl();
            } else if (getImageUrls() != null && getImageUrls().size() > 0) {
                iconUrl = getImageUrls().get(0);
            }
            String imageUrl = "";
            if (getImageUrls() != null && getImageUrls().size() > 0) {
                imageUrl = getImageUrls().get(0);
            }

            setIconUrl(iconUrl);
            setImageUrl(imageUrl);
            // This passes null when the ad has no images.
            setImageUrlList(getImageUrls());
            // 图片模式 5 为视频
            setIsVideo(5 == ttFeedAd.getImageMode());
            setHasMediaView(5 == ttFeedAd.getImageMode());

            setPlatformIcon(R.drawable.adsuyi_toutiao_platform_icon);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height, boolean isExpress) {

    }

    /**
     * Both the plain and the creative click callbacks count as one click for the base class.
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        callClick();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        callClick();
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        callExpose();
    }

    /**
     * 获取图片 urls
     *
     * @return 图片urls
     */
    public final List<String> getImageUrls() {
        // Once built, the cached list is returned as is, so later calls do not read the ad's
        // images again.
        if (imageList != null) {
            return imageList;
        }
        // An ad with a null or empty image list yields null and leaves the cache unset, so the
        // next call checks again.
        if (getAdInfo() != null && getAdInfo().getImageList() != null && getAdInfo().getImageList().size() > 0) {
            imageList = new ArrayList<>();
            for (int i = 0; i < getAdInfo().getImageList().size(); i++) {
                imageList.add(getAdInfo().getImageList().get(i).getImageUrl());
            }
            return imageList;
        }
        return null;
    }

    @Nullable
    @Override
    public View getMediaView(@NonNull ViewGroup viewGroup) {
        // Only video ads expose a media view, which is the SDK's ad view; a non-video or missing
        // ad gives null.
        return isVideo() ? getAdInfo() != null ? getAdInfo().getAdView() : null : null;
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {
        callVideoLoad();
    }

    @Override
    public void onVideoError(int i, int i1) {
        // The extra code goes into the message text; for example, error 1 with extra 2 gives the
        // message "extraCode : 2".
        callVideoError(i, "extraCode : " + i1);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        callVideoStart();
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
        callVideoPause();
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

    }

    @Override
    public void onProgressUpdate(long cur, long count) {

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
        callVideoFinish();
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup viewGroup, View... views) {
        ADSuyiViewUtil.releaseClickTouchListener(viewGroup, views);
        if (viewGroup != null && getAdInfo() != null) {
            List<View> list = null;
            // With no views given, null is passed; otherwise the same list is used as both the
            // click and the creative-click views.
            if (views != null && views.length > 0) {
                list = Arrays.asList(views);
            }
            getAdInfo().registerViewForInteraction(viewGroup, list, list, this);
        }
    }

    @Override
    public void registerCloseView(View view) {
        if (view != null) {
            // Close clicks go to a CloseClickListener that holds this ad.
            view.setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    public void releaseAdapter() {
        // A null ad is skipped; otherwise the SDK ad is released with destroy.
        if (getAdInfo() != null) {
            getAdInfo().destroy();
        }
    }
}
