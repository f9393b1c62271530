/*
 * Hosts the app category screen. It holds a toolbar with a help entry, a search box, an add button
 * and a card list. The card list contains a membership hint card, the category settings card and,
 * once the page is really visible, an ad card. Search text and add clicks are forwarded to the
 * settings card, which owns the category data and the editor flow.
 */
package com.pl.getaway.component.fragment.appcategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.AdCardHelper;
import app.shared.Card;
import app.shared.DensityUtil;
import app.shared.ToastUtil2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class AppCategoryListFragment extends BaseSimpleModeFragment {
    public View rootView;
    public RecyclerView recyclerView;
    public CardListAdapter cardAdapter;
    /**
     * The order of this list is the display order: the hint card first, then the settings card. Ad
     * cards are added later through AdCardHelper.
     */
    public List<Card> cards = new ArrayList<>();
    public AppCategorySearchCard searchCard;
    public AppCategoryListSettingCard settingCard;
    public FloatingActionButton addButton;

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.app_category);
    }

    @Override
    public float getElevation() {
        return DensityUtil.dpToPx(2);
    }

    @Override
    public void setupMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.activity_help_menu);
        BaseActivity.tintToolbar(getActivity(), toolbar);
        // -----toolbar右边按钮 菜单callback部分开始----------
        toolbar.getMenu().findItem(R.id.action_help).setOnMenuItemClickListener((menuItem) -> onHelpClicked(menuItem));
    }

    /**
     * Opens a dialog with the screen title and the hint text. Returning true marks the menu click
     * as handled.
     */
    private boolean onHelpClicked(MenuItem menuItem) {
        GuideUtil.showMessageWithTitle((BaseActivity) getActivity(), getString(R.string.app_category), getString(R.string.app_category_hint));
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_category_list, container, false);
        addButton = rootView.findViewById(R.id.situation_add);
        searchCard = rootView.findViewById(R.id.search_view);
        setupToolbar(rootView);

        recyclerView = rootView.findViewById(R.id.app_category_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

        cardAdapter = new CardListAdapter(rootView.getContext(), false);
        recyclerView.setItemAnimator(new FadeInUpAnimator());
        OpenSwitchHintCard openSwitchHintCard = new OpenSwitchHintCard(getActivity());
        // The hint card lists only the switches tied to the app-category VIP item.
        openSwitchHintCard.setSwitchDatas(OpenSwitchHintCard.getVipSwitches((BaseActivity) getActivity(), VipDescHelper.VipItemType.setting_app_category));
        cards.add(openSwitchHintCard);
        // The settings card loads and shows all categories while it is being built, so its list is
        // already filled when the adapter is attached.
        settingCard = new AppCategoryListSettingCard(getActivity());
        cards.add(settingCard);
        cardAdapter.setCards(cards);
        recyclerView.setAdapter(cardAdapter);

        // Each keyword reported by the search card filters the settings card again, and an empty
        // string brings back the full list.
        searchCard.setListener((s)-> onSearch(s));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings card handles adding, so that it can reload and refresh itself when
                // the editor returns.
                settingCard.onAddClick(v);
            }
        });
        addButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil2.showText("新建");
                return true;
            }
        });

        // An ad is inserted here only when the page is already visible. Otherwise onRealShow
        // inserts it when the page becomes visible.
        if (isRealVisible()){
            AdCardHelper.insertAdCard(getContext(), cardAdapter);
        }
        // Adding a view that still has a parent throws an exception in Android, so a root view
        // still attached to an old parent is detached first.
        if ((ViewGroup) rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    private void onSearch(String s) {
        settingCard.setSearchKeyword(s);
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        // rootView is null before onCreateView, so a show event that comes that early skips the
        // ad. onCreateView then covers it through isRealVisible.
        if (rootView != null) {
            AdCardHelper.insertAdCard(rootView.getContext(), cardAdapter);
        }
    }
}
