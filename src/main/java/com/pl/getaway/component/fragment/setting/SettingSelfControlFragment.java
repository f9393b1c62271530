/*
 * Builds the self-control settings page in simple mode and runs its first-visit guide. setupCards
 * adds each section as a divider followed by its card, and getGuideViews picks the highlight
 * targets from the built card list. shouldShowGuide and onGuideDismissed share the SettingFragment
 * preference key, which defaults to true, so the guide shows until a value is stored.
 */
package com.pl.getaway.component.fragment.setting;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.PrefUtil;

public class SettingSelfControlFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.self_control_title);
    }

    @Override
    public Pair<View, View> getGuideViews() {
        // Relies on positions 0 and 1 of cardList, so reordering setupCards changes what gets
        // highlighted. A short list, a failed cast or a missing view id throws; the catch prints
        // the error, and the method returns null.
        try {
            ViewGroup introCard = (ViewGroup) cardList.get(0);
            ViewGroup settingItem = (ViewGroup) cardList.get(1);
            View normalRunItem = settingItem.findViewById(R.id.normal_run_rl);
            // 是个图标
            View hintIcon = normalRunItem.findViewById(R.id.hint_icon);
            return new Pair<>(introCard, hintIcon);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public void setupCards() {
        cardList.add(new DividerCard(getActivity(), "防止随意修改"));
        // 自律开关
        cardList.add(new SelfControlSettingCard(getActivity()));

        // 延时惩罚
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new SelfControlDelayPunishSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "自动开启/关闭功能"));
        // 反向开关
        cardList.add(new SelfControlReverseSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "应用密码"));
        // 应用密码
        cardList.add(new SelfControlPasswordSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "网络时间"));
        // 网络时间
        cardList.add(new SelfControlNetworkTimeSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity()));
        cardList.add(new FunctionRelateSettingCard(getActivity()));
    }

    @Override
    public void onGuideDismissed(boolean shown) {
        // Stores the value passed in under the key that shouldShowGuide reads, so the next check
        // returns it.
        PrefUtil.putBoolean("SettingFragment", shown);
    }

    @Override
    public boolean shouldShowGuide() {
        return PrefUtil.getBoolean("SettingFragment", true);
    }
}
