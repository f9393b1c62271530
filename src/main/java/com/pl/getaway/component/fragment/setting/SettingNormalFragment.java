/*
 * Builds the general settings page. An introduction card comes first, then several sections, each
 * a titled divider followed by its setting card. The page ends with an untitled divider and the
 * related-functions card.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.component.fragment.punish.FloatViewSettingCard;

public class SettingNormalFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        // 介绍
        cards.add(new SettingIntroduceCard(getActivity()));

        cards.add(new DividerCard(getActivity(), "功能开关"));
        // 全局设置
        cards.add(new NormalSettingCard(getActivity()));

        cards.add(new DividerCard(getActivity(), "通知栏设置"));
        // 通知栏设置
        cards.add(new NoticeSettingCard(getActivity()));

        cards.add(new DividerCard(getActivity(), "悬浮窗设置"));
        // 悬浮窗设置
        cards.add(new FloatViewSettingCard(getActivity()));

        cards.add(new DividerCard(getActivity(), "权限设置"));
        // 权限设置
        cards.add(new PermissionSettingCard(getActivity()));

        cards.add(new DividerCard(getActivity(), "运行设置"));
        // 其他设置
        cards.add(new ScreenStateSettingCard(getActivity()));

        cards.add(new DividerCard(getActivity(), "深色模式"));
        // 强制深色模式
        cards.add(new ForceDarkModeSettingCard(getActivity()));

        cards.add(new DividerCard(getActivity()));
        cards.add(new FunctionRelateSettingCard(getActivity()));
    }
}
