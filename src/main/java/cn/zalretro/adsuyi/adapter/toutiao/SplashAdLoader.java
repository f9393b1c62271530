/*
 * Loads and shows one Toutiao splash ad, either as a native splash or as a full-screen express
 * ("flow") ad. adapterLoadAd saves the request and registers with SdkInitManager. Loading then
 * resumes in success() or fail(), the InitCallback methods this class implements. success() picks
 * loadExpressAd or loadSplashAd by extraData's ad type, and each loader stores its result in
 * flowAd or splashAd before reporting success. adapterShow, hasExpired and adapterRelease read
 * adType again to pick the same branch, so a load must finish before adapterShow has anything to
 * show.
 */
package cn.zalretro.adsuyi.adapter.toutiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.zalretro.adsuyi.ADSuyiSdk;
import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADSplashLoader;
import cn.zalretro.adsuyi.adapter.toutiao.b.InitCallback;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;
import cn.zalretro.adsuyi.adapter.toutiao.d.ScreenUtil;
import cn.zalretro.adsuyi.adapter.toutiao.view.ExpressAdWrapper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/*
* 头条开屏广告加载类
* */
public class SplashAdLoader extends ADSplashLoader implements InitCallback{

    /**
     * Read from extraData in success(). "flow" selects the express path in every later method; any
     * other value, including null, selects the splash path.
     */
    public String adType;
    /**
     * Set only when an express load returns at least one ad; null until then.
     */
    public ExpressAdWrapper flowAd;
    /**
     * Set only in onSplashRenderSuccess; null until the splash has loaded and rendered.
     */
    public CSJSplashAd splashAd;
    /**
     * The request arguments in these three fields are kept from adapterLoadAd because success()
     * takes no arguments and needs them to start the load.
     */
    public Context context;
    public String posId;
    public ADExtraData extraData;

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        this.context = context;
        this.posId = posId;
        this.extraData = extraData;

        // Loading does not start here; it continues in success() or fail().
        SdkInitManager.getInstance().initWithCallback(this);
    }

    /*
    * 初始化完成后按广告类型加载
    * */
    @Override
    public void success() {
        // A null context or extraData means no load can be built, so the request fails with code
        // -1.
        if (context != null && extraData != null) {
            adType = extraData.getAdType();
            // Only the exact string "flow" chooses the express path; null or any other type falls
            // through to the splash loader.
            if ("flow".equals(adType)) {
                loadExpressAd(context, posId, extraData);
            } else {
                loadSplashAd(context, posId, extraData);
            }
        } else {
            callFailed(-1, "广告请求配置异常");
        }
    }

    @Override
    public void fail(int code, String msg) {
        callFailed(code, msg);
    }

    @Override
    public void adapterRelease() {
        // The callback is removed first so a pending init result cannot start a load after
        // release; only the splash ad's mediation manager is destroyed here.
        SdkInitManager.getInstance().removeCallback(this);
        if (splashAd != null && splashAd.getMediationManager() != null) {
            splashAd.getMediationManager().destroy();
        }
    }

    @Override
    public void adapterShow(ViewGroup container) {
        // Nothing is shown when the branch's ad object is still null, as when adapterShow runs
        // before a load has succeeded.
        if("flow".equals(adType)){
            if(flowAd != null){
                // The listener is set before showAd because showAd calls render, and render
                // results arrive through this listener.
                flowAd.setInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // A shown express ad reports exposure and then success, in that order.
                        callExpose();
                        callSuccess();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        callFailed(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });
                flowAd.showAd(container);
            }
        }else{
            if(splashAd != null){

                // When isSetSkipView() returns true, the SDK's built-in skip button is hidden.
                if (isSetSkipView()) {
                    splashAd.hideSkipButton();
                }

                // Attached before showSplashView so that exposure, click and close events from
                // this show reach the adapter.
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        //开屏广告展示回调
                        callExpose();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        //开屏广告点击回调
                        callClick();
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        //开屏广告关闭回调
                        callClose();
                    }
                });

                splashAd.showSplashView(container);
            }
        }


    }

    @Override
    public boolean hasExpired() {
        // The ad counts as expired when the current branch has no ad, or its mediation manager is
        // missing or not ready; for example, a flow ad whose isReady2() returns false is expired.
        if("flow".equals(adType)){
            return flowAd == null || !flowAd.isReady2();
        }else{
            return splashAd == null || splashAd.getMediationManager() == null || !splashAd.getMediationManager().isReady();
        }
    }

    @Override
    public boolean isShowCustomSkip() {
        // Returns true unconditionally, whatever the ad type.
        return true;
    }

    /*
     * 加载信息流样式开屏
     * */
    public final void loadExpressAd(Context context, String posId, ADExtraData extraData) {

        // 1.获取广告加载对象
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        // A null loader object ends the request with code -1, and no SDK load is made.
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
            return;
        }

        // 2.计算尺寸
        int acceptedWidth = ScreenUtil.getScreenWidth(context);
        // Screen size in pixels is the default. A positive adWidth or adHeight from extraData
        // overrides each dimension separately, while zero or negative values keep the screen
        // value.
        int acceptedHeight = ScreenUtil.getScreenHeight(context);

        MediationAdSlot.Builder mediationAdSlotBuilder = new MediationAdSlot.Builder();
        if (extraData != null) {
            if (extraData.getAdWidth() > 0) {
                acceptedWidth = extraData.getAdWidth();
            }
            if (extraData.getAdHeight() > 0) {
                acceptedHeight = extraData.getAdHeight();
            }
            // Only an explicit disable turns the shake button off; otherwise the mediation slot
            // keeps its default.
            if (extraData.isAdShakeDisable()){
                mediationAdSlotBuilder.setSplashShakeButton(false);
            }
        }


        // 3.获取广告参数
        float scale = ADSuyiSdk.getInstance().getInitiallyDensity();
        // Express size is given in dp, computed as pixels divided by the SDK's initial density:
        // 1080 x 2340 px at density 3.0 gives 360 x 780 dp. The image size stays in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位ID
                .setCodeId(posId)
                // 支持利用直接打开应用下载链接，省去弹出下载引导对话框
                .setSupportDeepLink(true)
                // 一次广告请求最多返回条数
                .setAdCount(1)
                // 传入的View大小用的是dp
                .setExpressViewAcceptedSize(acceptedWidth / scale, acceptedHeight / scale)
                // 传入的Image大小用的是px
                .setImageAcceptedSize(acceptedWidth, acceptedHeight)
                .setMediationAdSlot(mediationAdSlotBuilder.build())
                .build();

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                callFailed(errorCode, errorMsg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is a failure; otherwise only the first ad is wrapped,
                // matching the requested count of 1.
                if (ads == null || ads.isEmpty()) {
                    callFailed(-1, "开屏广告返回值为空");
                    return;
                }
                flowAd = new ExpressAdWrapper(ads.get(0));

                // Success is reported here on load, before any view exists; adapterShow reports it
                // again when the ad is shown.
                callSuccess();
            }
        });
    }

    /*
    * 加载开屏样式
    * */
    public final void loadSplashAd(Context context, String posId, ADExtraData extraData) {
        // 1.获取广告加载对象
        TTAdNative ttAdNative = SdkInitManager.getInstance().createAdNative2(context);
        if (ttAdNative == null) {
            callFailed(-1, "头条SDK createNative失败，可能初始化失败或初始化数据有误");
            return;
        }

        // 2.计算尺寸
        int acceptedWidth = ScreenUtil.getScreenWidth(context);
        int acceptedHeight = ScreenUtil.getScreenHeight(context);
        // extraData is read without a null check; success() only calls this method when extraData
        // is non-null.
        boolean immersive = extraData.isImmersive();
        if (immersive) {
            // 全面屏适配：图片高度加上额外高度
            acceptedHeight += ScreenUtil.getImmersiveExtraHeight(context);
        }

        // 3.获取广告参数
        float expressWidth = ScreenUtil.getScreenWidthDp(context);
        // The express height is derived from the pixel height after any immersive extra height is
        // added, so the dp and px sizes describe the same area.
        float expressHeight = ScreenUtil.px2dp(context, acceptedHeight);
        if (extraData.getAdWidth() > 0) {
            acceptedWidth = extraData.getAdWidth();
            expressWidth = ScreenUtil.px2dp(context, acceptedWidth);
        }
        // A positive adHeight replaces the screen height, and the immersive extra height is then
        // added whether or not isImmersive() is true. For example, adHeight 1600 with an extra 80
        // sends 1680 px and its dp equivalent.
        if (extraData.getAdHeight() > 0) {
            acceptedHeight = extraData.getAdHeight();
            acceptedHeight += ScreenUtil.getImmersiveExtraHeight(context);
            expressHeight = ScreenUtil.px2dp(context, acceptedHeight);
        }
        AdSlot adSlot = new AdSlot.Builder()
                // 广告位ID
                .setCodeId(posId)
                // 传入的View大小用的是dp
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                // 传入的Image大小用的是px
                .setImageAcceptedSize(acceptedWidth, acceptedHeight)
                .build();
        // The final argument, 5000, is the SDK's load timeout in milliseconds.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Load success is ignored; the adapter reports success only after the splash has
            // rendered.
            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                callFailed(error.getCode(), error.getMsg());
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // The rendered ad is stored before callSuccess so that adapterShow and hasExpired
                // find it as soon as success is reported.
                splashAd = csjSplashAd;
                callSuccess();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                callFailed(csjAdError.getCode(), csjAdError.getMsg());
            }

        }, 5000);
    }

}
