// Stand-in for the ADSuyi ad SDK core's ADNativeInfo: a self-rendered native ad (texts, images,
// app info) that the host lays out and registers for clicks.
package cn.zalretro.adsuyi.ad.adapter.bean;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.zalretro.adsuyi.ad.entity.ADSuyiAppInfo;

public abstract class ADNativeInfo<T> extends ADBaseAdInfo<T> {
    private String title;
    private String desc;
    private int actionType = -1;
    private String ctaText;
    private ADSuyiAppInfo appInfo;
    private String iconUrl;
    private String imageUrl;
    private List<String> imageUrlList;
    private boolean hasMediaView;
    private int platformIcon;

    public ADNativeInfo(T adInfo) {
        super(adInfo);
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getActionType() { return actionType; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public String getCtaText() { return ctaText; }
    public void setCtaText(String ctaText) { this.ctaText = ctaText; }
    public ADSuyiAppInfo getAppInfo() { return appInfo; }
    public void setAppInfo(ADSuyiAppInfo appInfo) { this.appInfo = appInfo; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public List<String> getImageUrlList() { return imageUrlList; }
    public void setImageUrlList(List<String> imageUrlList) { this.imageUrlList = imageUrlList; }
    public boolean hasMediaView() { return hasMediaView; }
    public void setHasMediaView(boolean hasMediaView) { this.hasMediaView = hasMediaView; }
    public int getPlatformIcon() { return platformIcon; }
    public void setPlatformIcon(int platformIcon) { this.platformIcon = platformIcon; }

    public abstract View getMediaView(ViewGroup container);

    public abstract void registerViewForInteraction(ViewGroup container, View... clickViews);

    public abstract void registerCloseView(View closeView);
}
