/*
 * Shows six categories of apps (contact, life, work, study, fun, game) as grids of package names
 * and lets the user edit each one through a multi-select app dialog. Each category is a list field
 * paired with an adapter, and both are built by setupViews when the view is first inflated.
 * Tapping a grid, its item or its card calls pickApps with that category's list, and the chosen
 * package names come back through the matching setter, which replaces the list and refreshes its
 * adapter. The host must supply the main fragment for the reset dialog and may supply a callback
 * that runs once the views exist.
 */
package com.pl.getaway.advice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.databinding.FragAdviceAppBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.SelectAppHelper;
import com.pl.getaway.util.DialogUtil;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.DensityUtil;
import app.shared.ListProvider;
import app.shared.Predicate;

import java.util.ArrayList;
import java.util.List;

public class AdviceAppFragment extends BaseFragment implements ListProvider {
    public SelectAppHelper selectAppHelper;

    public FragAdviceAppBinding binding;

    /**
     * Each category list starts empty and is replaced whole, never edited in place, by its setter.
     * pickApps therefore has to read these fields afresh on every call.
     */
    public List<String> contactList = new ArrayList<>();
    public AdvicePunishWhiteListAdapter contactAdapter;
    public List<String> lifeList = new ArrayList<>();
    public AdvicePunishWhiteListAdapter lifeAdapter;
    public List<String> workList = new ArrayList<>();
    public AdvicePunishWhiteListAdapter workAdapter;
    public List<String> studyList = new ArrayList<>();
    public AdvicePunishWhiteListAdapter studyAdapter;
    public List<String> funList = new ArrayList<>();
    public AdvicePunishWhiteListAdapter funAdapter;
    public List<String> gameList = new ArrayList<>();
    public AdvicePunishWhiteListAdapter gameAdapter;

    /**
     * Only the reset dialog's confirm action uses this, so it must be set through setMainFragment
     * before the user can confirm.
     */
    public AdviceMainFragment mainFragment;

    /**
     * Runs once, right after the first inflation. It must be set before the first onCreateView or
     * it is never called.
     */
    public Callback initCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept across view recreations, so the views are set up and initCallback
        // fires only on the first call.
        if (binding == null) {
            binding = FragAdviceAppBinding.inflate(inflater, container, false);
            setupViews();
            if (initCallback != null){
                initCallback.call();
            }
        }
        // A View can have only one parent, so a reused root is detached from its old container
        // before it is returned again.
        if (binding.getRoot().getParent() != null) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    public final void setupViews() {
        // The host activity must be a BaseActivity, or this cast throws.
        selectAppHelper = new SelectAppHelper((BaseActivity) getActivity(), null);

        binding.refreshCategory.setOnClickListener(this::showResetDialog);
        setupContactList();
        setupLifeList();
        setupWorkList();
        setupStudyList();
        setupFunList();
        setupGameList();
    }

    @Override
    public List<String> getContactList() {
        return contactList;
    }

    /**
     * The adapter must already exist, so this only works after setupViews has run. The item limit
     * is set one above the new list size, so for 3 packages the limit is 4.
     */
    public void setContactList(List<String> list) {
        this.contactList = list;
        contactAdapter.setItemLimit(list.size() + 1);
        contactAdapter.setAppList(list);
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getLifeList() {
        return lifeList;
    }

    public void setLifeList(List<String> list) {
        this.lifeList = list;
        lifeAdapter.setItemLimit(list.size() + 1);
        lifeAdapter.setAppList(list);
        lifeAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getWorkList() {
        return workList;
    }

    public void setWorkList(List<String> list) {
        this.workList = list;
        workAdapter.setItemLimit(list.size() + 1);
        workAdapter.setAppList(list);
        workAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getStudyList() {
        return studyList;
    }

    public void setStudyList(List<String> list) {
        this.studyList = list;
        studyAdapter.setItemLimit(list.size() + 1);
        studyAdapter.setAppList(list);
        studyAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getFunList() {
        return funList;
    }

    public void setFunList(List<String> list) {
        this.funList = list;
        funAdapter.setItemLimit(list.size() + 1);
        funAdapter.setAppList(list);
        funAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getGameList() {
        return gameList;
    }

    public void setGameList(List<String> list) {
        this.gameList = list;
        gameAdapter.setItemLimit(list.size() + 1);
        gameAdapter.setAppList(list);
        gameAdapter.notifyDataSetChanged();
    }

    /**
     * Each setup method builds its own adapter and passes setupRecyclerView a callback that opens
     * the picker for that category.
     */
    public final void setupContactList() {
        contactAdapter = new AdvicePunishWhiteListAdapter(getActivity());
        setupRecyclerView(binding.contactList, contactAdapter, binding.contactListLayout, () -> {
            refreshContactList();
        });
    }

    public final void setupWorkList() {
        workAdapter = new AdvicePunishWhiteListAdapter(getActivity());
        setupRecyclerView(binding.workList, workAdapter, binding.workListLayout, () -> {
            refreshWorkList();
        });
    }

    public final void setupLifeList() {
        lifeAdapter = new AdvicePunishWhiteListAdapter((getActivity()));
        setupRecyclerView(binding.lifeList, lifeAdapter, binding.lifeListLayout, () -> {
            refreshLifeList();
        });
    }

    public final void setupStudyList() {
        studyAdapter = new AdvicePunishWhiteListAdapter((getActivity()));
        setupRecyclerView(binding.studyList, studyAdapter, binding.studyListLayout, () -> {
            refreshStudyList();
        });
    }

    public final void setupFunList() {
        funAdapter = new AdvicePunishWhiteListAdapter((getActivity()));
        setupRecyclerView(binding.funList, funAdapter, binding.funListLayout, () -> {
            refreshFunList();
        });
    }

    public final void setupGameList() {
        gameAdapter = new AdvicePunishWhiteListAdapter((getActivity()));
        setupRecyclerView(binding.gameList, gameAdapter, binding.gameListLayout, () -> {
            refreshGameList();
        });
    }

    /**
     * Wires a grid so that tapping an item, the RecyclerView or its surrounding card all run the
     * same callback. Long clicks and count changes are ignored.
     */
    public final void setupRecyclerView(RecyclerView recyclerView, AdvicePunishWhiteListAdapter adapter, CardView cardView, Callback callback) {
        // number of grid columns that fit into the screen width
        int spanCount = (DensityUtil.getScreenWidthDp(getActivity()) - 64) / 28;
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount, RecyclerView.VERTICAL, false));
        // The initial content is set from workList for every grid. The real per-category data
        // reaches each adapter later through its setter.
        adapter.setItemLimit(workList.size() + 1);
        adapter.setAppList(workList);
        adapter.setListener(new AdvicePunishWhiteListAdapter.AdapterListener() {
            @Override
            public void onItemClick(int index, String packageName) {
                callback.call();
            }

            @Override
            public void onItemLongClick(View view, int type, String packageName) {

            }

            @Override
            public void onCountChanged(int count) {

            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setOnClickListener(v -> {
            callback.call();
        });
        cardView.setOnClickListener(v -> {
            callback.call();
        });
    }

    /**
     * Each refresh passes the current list for that category and sends the picked result to the
     * matching setter, which replaces the field.
     */
    private void refreshContactList() {
        pickApps(contactList, list -> setContactList(list));
    }

    private void refreshWorkList() {
        pickApps(workList, list -> setWorkList(list));
    }

    private void refreshLifeList() {
        pickApps(lifeList, list -> setLifeList(list));
    }

    private void refreshStudyList() {
        pickApps(studyList, list -> setStudyList(list));
    }

    private void refreshFunList() {
        pickApps(funList, list -> setFunList(list));
    }

    private void refreshGameList() {
        pickApps(gameList, list -> setGameList(list));
    }

    /**
     * Confirming asks mainFragment to reload the advice with false. The message tells the user
     * this restores the page to the built-in app categories, and that leaving without saving
     * undoes the change.
     */
    private void showResetDialog(View view) {
        DialogUtil.showCallbackDialog((AppCompatActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return getString(R.string.attention_title);
            }

            @Override
            public void onPositiveClick() {
                mainFragment.loadAdvice(false);
            }

            @Override
            public String getMessage() {
                return "本操作将会本页显示恢复成内置的APP分类，如果不满意本次修改，直接退出本次设置即可恢复。\n\n" +
                        "确认恢复默认设置吗？";
            }
        });
    }

    public void setMainFragment(AdviceMainFragment adviceMainFragment) {
        this.mainFragment = adviceMainFragment;
    }

    /**
     * Opens the app picker with this category's apps preselected. All apps already in other
     * categories are passed along as well, so the dialog can handle them separately.
     */
    public final void pickApps(List<String> currentPickList, Callback2<List<String>> callback2) {
        // The copy keeps the dialog's initial selection separate from the field that the callback
        // will later replace.
        List<String> initData = new ArrayList<>(currentPickList);
        // The current field references are collected at call time, so a setter that ran earlier is
        // already reflected here.
        List<List<String>> combineLists = new ArrayList<>();
        combineLists.add(contactList);
        combineLists.add(lifeList);
        combineLists.add(workList);
        combineLists.add(studyList);
        combineLists.add(funList);
        combineLists.add(gameList);
        // The total size of all six lists is used only as an upper bound for the capacity of
        // otherList.
        int combineSize = 0;
        for (List<String> l : combineLists) {
            combineSize += l.size();
        }
        List<String> otherList = new ArrayList<>(combineSize);
        for (List<String> l : combineLists) {
            // This compares identity, not contents: only the exact list object passed in is
            // skipped. Another category with equal contents is still added to otherList.
            if (l == currentPickList) {
                continue;
            }
            otherList.addAll(l);
        }
        selectAppHelper.showMultiDialog(
                (BaseActivity) getActivity(),
                initData,
                otherList,
                new Predicate<ApplicationInfoWrap, String>() {
                    @Override
                    public String call(ApplicationInfoWrap applicationInfoWrap) {
                        if (contactList.contains(applicationInfoWrap.appInfo.packageName)) {
                            return getString(R.string.advice_app_contact);
                        } else if (lifeList.contains(applicationInfoWrap.appInfo.packageName)) {
                            return getString(R.string.advice_app_life);
                        } else if (workList.contains(applicationInfoWrap.appInfo.packageName)) {
                            return getString(R.string.advice_app_work);
                        } else if (studyList.contains(applicationInfoWrap.appInfo.packageName)) {
                            return getString(R.string.advice_app_study);
                        } else if (funList.contains(applicationInfoWrap.appInfo.packageName)) {
                            return getString(R.string.advice_app_fun);
                        } else if (gameList.contains(applicationInfoWrap.appInfo.packageName)) {
                            return getString(R.string.advice_app_game);
                        }
                        return null;
                    }
                },
                false,
                new Callback2<List<ApplicationInfoWrap>>() {
                    @Override
                    public void call(List<ApplicationInfoWrap> list) {
                        // The dialog's selection is turned back into plain package names in the
                        // order it returned them. An empty selection gives an empty list, which
                        // the setter applies, clearing the category.
                        List<String> result = new ArrayList<>(list.size());
                        for (ApplicationInfoWrap applicationInfoWrap : list) {
                            result.add(applicationInfoWrap.appInfo.packageName);
                        }
                        callback2.call(result);
                    }
                }
        );
    }

    public void setInitCallback(Callback callback) {
        this.initCallback = callback;
    }
}
