/*
 * Builds a tabbed screen of child fragments in a ViewPager with a TabLayout of custom
 * TabViewWithHintIcon tabs, without toolbar setup. Subclasses fill the parallel fragments and
 * titles lists in initTabs, before the pager adapter is created. The selected tab is drawn larger,
 * bold and in the primary colour. TabHintEvent messages from EventBus turn each tab's hint icon on
 * or off, and showing the fragment is forwarded to the current page. When ads are enabled and
 * allowed, the root is wrapped with an ad view, and the ad is refreshed on each real show.
 */
package com.pl.getaway.component.fragment;

import android.graphics.Typeface;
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

public class BaseTableFragment extends BaseFragment {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * titles must have at least as many entries as this list, at matching indexes. The adapter and
     * the tab width loop read both by position.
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
     * The tab at position gets size 16, bold and the primary colour. Every other tab gets size 10,
     * regular weight and the secondary text colour. Only tabs with an index below fragments.size()
     * are restyled, and getActivity must be non-null.
     */
    public void updateTabStyles(int position) {
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TabViewWithHintIcon tabViewWithHingt = (TabViewWithHintIcon) tab.getCustomView();
                if (i == position) {
                    tabViewWithHingt.setTextSize(16);
                    tabViewWithHingt.setTypeface(Typeface.DEFAULT_BOLD);
                    tabViewWithHingt.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                } else {
                    tabViewWithHingt.setTextSize(10);
                    tabViewWithHingt.setTypeface(Typeface.DEFAULT);
                    tabViewWithHingt.setTextColor(getActivity().getResources().getColor(R.color.secondary_text));
                }
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {

        } else {
            rootView = inflater.inflate(R.layout.fragment_table, container, false);
            // Wrapping replaces rootView. The lookups below therefore search inside the wrapper,
            // and the wrapped view is what later calls reuse and what refreshAd receives.
            if (AdManager.isAdEnabled() && AdCardHelper.isAdAllowed()) {
                rootView = AdCardHelper.wrapWithAd(getActivity(), rootView);
            }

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
            // Titles are measured at 16 dp, the same number the selected style uses. The measured
            // width plus 6 dp keeps the text view wide enough when a tab is enlarged.
            textPaint.setTextSize(DensityUtil.dpToPx(16));
            // Example: a title measuring 120 px, with dpToPx(6) giving 18 px, gets a 138 px text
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
            AdCardHelper.refreshAd(getActivity(), rootView, BaseTableFragment::isAdEnabled);
        }
    }
}
