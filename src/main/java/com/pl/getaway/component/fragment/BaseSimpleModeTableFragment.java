/*
 * Builds a simple-mode tabbed screen: a ViewPager of child fragments with a TabLayout whose tabs
 * use custom TabViewWithHintIcon views. Subclasses fill the parallel fragments and titles lists in
 * initTabs, before the pager adapter is set. Page changes recolour the tabs. TabHintEvent messages
 * from EventBus turn each tab's hint icon on or off, and showing the fragment is passed on to the
 * current page. When ads are enabled and allowed, the layout is wrapped with an ad view, and the
 * ad is refreshed on each real show.
 */
package com.pl.getaway.component.fragment;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pl.getaway.ads.AdManager;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TabViewWithHintIcon;

import app.shared.AdCardHelper;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.TabHintEvent;

import java.util.ArrayList;
import java.util.List;

public class BaseSimpleModeTableFragment extends BaseSimpleModeFragment {
    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * titles must have at least as many entries as this list, at matching indexes. The adapter's
     * getPageTitle and the tab width loop read titles by the same position.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();


    /**
     * Subclass hook that fills fragments and titles. It runs after the pager and tab layout are
     * found and before the adapter is created.
     */
    public void initTabs() {

    }

    /**
     * The same two checks onCreateView and onRealShow make, written in the opposite order.
     */
    public static Boolean isAdEnabled() {
        return AdCardHelper.isAdAllowed() && AdManager.isAdEnabled();
    }

    /**
     * Selected and unselected tabs both use text size 14; only the colour differs. The tab at
     * position gets the theme colour, every other tab light grey. getActivity must be non-null
     * here, so this only works while the fragment is attached.
     */
    public void updateTabStyles(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TabViewWithHintIcon tabViewWithHingt = (TabViewWithHintIcon) tab.getCustomView();
                if (i == position) {
                    tabViewWithHingt.setTextSize(14);
                    tabViewWithHingt.setTextColor(getActivity().getResources().getColor(R.color.new_ui_theme_color));
                } else {
                    tabViewWithHingt.setTextSize(14);
                    tabViewWithHingt.setTextColor(getActivity().getResources().getColor(R.color.new_ui_setting_text_light_grey));
                }
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {

        } else {
            rootView = inflater.inflate(R.layout.fragment_table_new_ui, container, false);

            // Wrapping replaces rootView. The pager and tab lookups below therefore search inside
            // the wrapper, and this wrapped view is the one reused later and passed to refreshAd.
            if (AdManager.isAdEnabled() && AdCardHelper.isAdAllowed()) {
                rootView = AdCardHelper.wrapWithAd(getActivity(), rootView);
            }
            setupToolbar(rootView);
            viewPager = rootView.findViewById(R.id.table_container);
            tabLayout = rootView.findViewById(R.id.table_indicator);
            // Must run before setAdapter, so getCount and getPageTitle see the filled lists.
            initTabs();
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    updateTabStyles(position);
                }
            });
            viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }
            });

            // setupWithViewPager creates one tab per adapter page and titles it from getPageTitle,
            // so the loop below finds a tab for each fragment.
            tabLayout.setupWithViewPager(viewPager);
            // 根据标题文字计算 tab 的宽度
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(DensityUtil.dpToPx(14));
            // Each tab's text view gets the title's measured width at 14 dp plus 6 dp. For
            // example, a title measuring 100 px, with dpToPx(6) giving 18 px, gets a 118 px text
            // view.
            int extraWidth = (int) DensityUtil.dpToPx(6);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    int maxTabWidth = (int) textPaint.measureText(titles.get(i));
                    // Replaces the default tab view. updateTabStyles and onEventMainThread cast
                    // getCustomView back to this type.
                    TabViewWithHintIcon tabViewWithHingt = (TabViewWithHintIcon) LayoutInflater.from(getActivity()).inflate(R.layout.view_tab_view_with_hint_icon, null);
                    tabViewWithHingt.setTextViewWidth(maxTabWidth + extraWidth);
                    tab.setCustomView(tabViewWithHingt);
                }
            }

            // Styles the first tab as selected, matching the pager's initial page 0.
            updateTabStyles(0);
            // Registering lets EventBus deliver TabHintEvent messages to onEventMainThread on the
            // main thread.
            EventBus.getDefault().register(this);
        }
        ViewParent parent;
        if ((parent = rootView.getParent()) != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Each tab whose fragment class is listed in the event shows its hint icon and is reported
     * back through markShown; every other tab hides its icon. A null class list removes the stored
     * sticky event and leaves the icons untouched.
     */
    public void onEventMainThread(TabHintEvent tabEvent) {
        if (tabEvent.fragmentClasses != null) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment fragment = fragments.get(i);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    TabViewWithHintIcon tabViewWithHingt = (TabViewWithHintIcon) tab.getCustomView();
                    if (tabEvent.fragmentClasses.contains(fragment.getClass())) {
                        tabViewWithHingt.setShowHint(true);
                        tabEvent.markShown(fragment.getClass());
                    } else {
                        tabViewWithHingt.setShowHint(false);
                    }
                }
            }
        } else {
            // 没有就全部清除了
            EventBus.getDefault().removeStickyEvent(TabHintEvent.class);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 分发给当前页面的fragment
        if (!hidden && CollectionUtil.size(fragments) > viewPager.getCurrentItem()) {
            BaseFragment currFragment = fragments.get(viewPager.getCurrentItem());
            currFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        // Skipped until onCreateView has set rootView. refreshAd is given isAdEnabled as a method
        // reference, which combines the same two checks.
        if (AdManager.isAdEnabled() && AdCardHelper.isAdAllowed() && rootView != null) {
            AdCardHelper.refreshAd(getActivity(), rootView, BaseSimpleModeTableFragment::isAdEnabled);
        }
    }
}
