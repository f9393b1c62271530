/*
 * Loads and shows a rewarded video ad, optionally attaching server-side verification data, and
 * reports bidding outcomes with the same 99-means-win rule as the other loaders; hasExpired is
 * true until an ad is created and whenever the SDK reports it invalid.
 */
package cn.zalretro.adsuyi.adapter.gdt;

import android.content.Context;
import android.text.TextUtils;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.adapter.loader.ADRewardLoader;
import cn.zalretro.adsuyi.adapter.gdt.util.BiddingReporter;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;

import java.util.ArrayList;

public class RewardVodAdLoader extends ADRewardLoader {

    public RewardVideoAD rewardVideoAd;

    public static RewardVideoAD accessRewardVideoAd(RewardVodAdLoader loader) {
        return loader.rewardVideoAd;
    }

    @Override
    public void adapterLoadAd(Context context, String posId, ADExtraData extraData) {
        String userId = "";
        String custom = "";
        // Without extraData, verification stays off and isMute stays true, so the constructor
        // receives false.
        boolean isMute = true;
        if (extraData!=null){
            userId = extraData.getRewardUserId();
            custom = extraData.getRewardCustom();
            isMute = extraData.isMute();
        }
        rewardVideoAd = new RewardVideoAD(context, posId, new RewardVideoAdListener(this), !isMute);
        // TextUtils.isEmpty treats null as empty; options are built when at least one value is
        // present, so userId "u1" with custom null still builds them, passing null as custom data.
        if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(custom)){
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setUserId(userId)
                    .setCustomData(custom)
                    .build();
            rewardVideoAd.setServerSideVerificationOptions(options);
        }
        rewardVideoAd.loadAD();
    }

    @Override
    public boolean hasExpired() {
        return rewardVideoAd == null || !rewardVideoAd.isValid();
    }

    @Override
    public void adapterShow(Context context) {
        if (rewardVideoAd != null) {
            // The context argument is not used here.
            rewardVideoAd.showAD();
        }
    }

    @Override
    public void adapterRelease() {

    }

    @Override
    public void adapterBiddingResult(int result, ArrayList<Double> otherWins) {
        if (rewardVideoAd == null) return;
        if (result == 99) {
            BiddingReporter.reportWin(rewardVideoAd, otherWins);
        } else {
            BiddingReporter.reportLoss(rewardVideoAd, result, otherWins);
        }
    }
}
