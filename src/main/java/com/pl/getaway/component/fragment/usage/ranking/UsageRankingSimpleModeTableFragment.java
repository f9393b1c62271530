/*
 * A two-tab container: the ranking room list comes first and the upload settings second. Titles
 * are added in the same order as the fragments, so each index matches its tab.
 */
package com.pl.getaway.component.fragment.usage.ranking;

import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;

public class UsageRankingSimpleModeTableFragment extends BaseSimpleModeTableFragment {
    @Override
    public void initTabs() {
        super.initTabs();

        fragments.add(new UsageRankingRoomFragment());
        fragments.add(new UsageRankingSettingFragment());
        titles.add("排行榜房间");
        titles.add("上传设置");
    }

    @Override
    public String getTitle() {
        return "排行榜房间";
    }
}
