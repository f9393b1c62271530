/*
 * Shows the user's app categories as a list card, with a popup menu on each row for edit, clone,
 * impact view and delete. loadAllCategories reads the categories into allItems. refresh derives
 * shownItems from allItems, either the whole list or a filtered copy while a keyword is set, and
 * hands that same list to the adapter, so adapter positions index shownItems directly. The adapter
 * reports item counts through onCountChanged, which swaps between the list and an empty layout
 * inflated from a ViewStub. Each editor launch registers a one-shot resume hook that reloads and
 * refreshes the list.
 */
package com.pl.getaway.component.fragment.appcategory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.Callback;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.PunishState;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

public class AppCategoryListSettingCard extends AbsFrameLayoutCard implements AppCategoryListAdapter.AdapterListener {

    public Context context;
    public ViewStub emptyStub;
    public RecyclerView recyclerView;
    public AppCategoryListAdapter adapter;
    public View listLayout;
    public View emptyLayout;
    /**
     * Holds every category pair from storage. Only loadAllCategories replaces it, and it is never
     * filtered.
     */
    public List<Pair<AppCategorySaver, Set<String>>> allItems;
    /**
     * Holds either allItems itself or the filtered copy. Menu actions and deletes index into it
     * with adapter positions, so it must remain the same list the adapter holds.
     */
    public List<Pair<AppCategorySaver, Set<String>>> shownItems;
    public String keyword;
    /**
     * Holds the item count last seen by onCountChanged, not a position. It starts at -1, so the
     * first report always goes through.
     */
    public int lastPosition = -1;
    /**
     * Stays true while a non-empty keyword is set. It stops the empty layout from appearing, so a
     * search with no results shows an empty list instead.
     */
    public boolean searching = false;

    @Override
    public View getView() {
        return this;
    }

    public AppCategoryListSettingCard(Context context) {
        super(context, null);
        this.context = context;
        initView();
    }

    public AppCategoryListSettingCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public AppCategoryListSettingCard(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initView();
    }

    public void initView() {
        // Clearing existing children lets initView run again without stacking a second copy of the
        // layout.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        LayoutInflater.from(context).inflate(R.layout.card_app_category_list, this);
        emptyStub = (ViewStub) findViewById(R.id.situation_empty_stub);
        listLayout = findViewById(R.id.situation_list_layout);
        recyclerView = (RecyclerView) findViewById(R.id.situation_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
        decoration.setDrawable(context.getResources().getDrawable(R.drawable.situation_list_divider));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setItemAnimator(new FadeInRightAnimator());
        // The context and listener are set before the adapter is attached, because the adapter
        // uses both when it creates and counts rows.
        adapter = new AppCategoryListAdapter(this);
        adapter.setContext(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The data must be loaded before refresh runs, because refresh reads allItems.
        loadAllCategories();

        refresh();
    }

    @Override
    public void onItemMenu(View view, final int position, AppCategorySaver appCategorySaver) {
        // Menu indexes 0 to 3 map directly to the cases in onMenuAction. The popup is anchored a
        // quarter of the row width in from the left and half the row height up.
        BaseSituationSettingCard.showPopupMenu(context, new String[]{"  编  辑  ", "  克  隆  ", "影响范围", "  删  除  "}, new int[]{R.drawable.ic_edit, R.drawable.ic_clone, R.drawable.ic_check, R.drawable.ic_delete}, null, (integer) -> handleMenuAction(position, integer))
                .showAsDropDown(view, view.getMeasuredWidth() / 4, -view.getMeasuredHeight() / 2);
    }

    private void handleMenuAction(int position, Integer integer) {
        onMenuAction(this, position, (int) integer);
    }

    @Override
    public void onCountChanged(int count) {
        // Reports that repeat the last count return here, which reduces the frequent calls from
        // getItemCount to real changes.
        if (lastPosition == count) {
            return;
        }
        // The empty layout appears after 100ms. The stub is inflated only the first time, and
        // emptyLayout is reused after that.
        if (count == 0 && !searching) {
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (emptyLayout == null) {
                        emptyStub.inflate();
                        emptyLayout = (View) findViewById(R.id.situation_empty_layout);
                    }
                    if (null != emptyLayout) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    listLayout.setVisibility(View.GONE);
                }
            }, 100);
        } else {
            if (null != emptyLayout) {
                emptyLayout.setVisibility(View.GONE);
            }
            listLayout.setVisibility(View.VISIBLE);
            // When the count comes back from zero, for example 0 to 3 after the first category is
            // added, the list is redrawn in full because it had been hidden.
            if (lastPosition == 0) {
                adapter.refreshList();
            }
        }
        lastPosition = count;
    }

    public void onAddClick(View view) {
        // The editor receives the fixed id shown here with the clone flag set, and no stored item
        // is read.
        openEditor(-2001L, true);
    }

    public void onMenuAction(View view, int position, int id) {
        AppCategorySaver appCategorySaver;
        switch (id) {
            case 0:
                // Edit and clone open the same stored category, and only the clone flag differs
                // between them.
                appCategorySaver = shownItems.get(position).first;
                openEditor(appCategorySaver.getCreateId(), false);
                break;
            case 1:
                appCategorySaver = shownItems.get(position).first;
                openEditor(appCategorySaver.getCreateId(), true);
                break;
            case 2:
                Pair<AppCategorySaver, Set<String>> selectedItem = shownItems.get(position);
                AppCategoryEditActivity.showAffectDialog((BaseActivity) this.context, "影响范围", selectedItem.first.getName(), false, true, true, null);
                break;
            case 3:
                // The card itself serves as the view for DelayTaskUtil and for the punishment
                // toast.
                confirmDelete(position, this);
                break;
        }
    }


    public final void loadAllCategories() {
        allItems = AppCategorySaver.queryAllAppCategory();
    }

    @Override
    public void refresh() {
        if (searching) {
            List<Pair<AppCategorySaver, Set<String>>> items = new ArrayList<>();
            for (Pair<AppCategorySaver, Set<String>> item : allItems) {
                // Matching is by substring. A category is kept when its lowercased name contains
                // the keyword, or else when any member app's lowercased label does. The break
                // makes sure a category is added only once. Packages whose label lookup throws
                // NameNotFoundException are skipped.
                if (item.first.getName().toLowerCase().contains(keyword)) {
                    items.add(item);
                } else {
                    for (String pkg : item.second) {
                        try {
                            String label = AppListHelper.getAppLabelOrThrow(context, pkg);
                            if (label.toLowerCase().contains(keyword)) {
                                items.add(item);
                                break;
                            }
                        } catch (PackageManager.NameNotFoundException ignore) {

                        }
                    }
                }
            }
            shownItems = items;
            adapter.setItems(items);
        } else {
            shownItems = allItems;
            adapter.setItems(allItems);
        }
        // Only the non-empty case is handled here. An empty result is left to onCountChanged,
        // which the adapter calls while counting.
        adapter.refreshList();
        if (adapter.getItemCount() > 0) {
            if (null != emptyLayout) {
                emptyLayout.setVisibility(View.GONE);
            }
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchKeyword(String s) {
        // Null or empty text ends the search and shows allItems again.
        searching = !TextUtils.isEmpty(s);
        keyword = s;
        refresh();
    }

    public void confirmDelete(int position, View view) {
        // Returns silently when DelayTaskUtil.canRunTask refuses the view, and with a toast while
        // punishment is active.
        if (!DelayTaskUtil.canRunTask(view)) {
            return;
        }
        if (PunishState.isPunishing()) {
            ToastUtil.showOnView(view, R.string.detail_set_edit_in_punish);
            return;
        }

        Pair<AppCategorySaver, Set<String>> selectedItem = shownItems.get(position);
        // Settings link to a category through a key made of a fixed prefix plus the category name.
        // The same key is used to query the relations and to reset them on delete.
        String relationshipUuid = "分类：" + selectedItem.first.getName();
        AppCategoryEditActivity.PackageRelations relations = AppCategoryEditActivity.PackageRelations.query(relationshipUuid);
        // A second confirmation is needed only when some monitor setting, punish whitelist entry
        // or monitor blacklist entry still refers to the category.
        boolean doublecheck = !(CollectionUtil.isEmpty(relations.appMonitorSettings)
                && CollectionUtil.isEmpty(relations.whiteListPunish)
                && CollectionUtil.isEmpty(relations.monitorBlackList));

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public boolean affectConfirmed = false;

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // When settings refer to the category, the first confirm opens the impact dialog
                // instead of deleting. Confirming that dialog sets affectConfirmed, so the next
                // confirm resets the linked settings and then deletes the row.
                if (!doublecheck || affectConfirmed) {
                    super.onPositiveActionClicked(fragment);
                    AppCategoryEditActivity.resetPackageSettings(relationshipUuid, true, true);
                    AppCategoryListSettingCard.this.adapter.deleteItem(position, view);
                } else {
                    onNeutralActionClicked(fragment);
                }
            }

            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                AppCategoryEditActivity.showAffectDialog((BaseActivity) AppCategoryListSettingCard.this.context, "影响的设置", selectedItem.first.getName(), true, true, true, new Callback() {
                    @Override
                    public void call() {
                        affectConfirmed = true;
                    }
                });
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog takes the full width
                // and its height follows its content.
                dialog.layoutParams(-1, -2);
            }
        };
        // When no settings refer to the category, the impact button gets an empty label.
        builder.message("所有使用这个APP分类的设置都会失效哦")
                .positiveAction(context.getString(R.string.confirm))
                .neutralAction(doublecheck ? "影响范围" : "")
                .negativeAction(context.getString(R.string.cancel))
                .title(context.getString(R.string.detail_set_delete_title));
        // context must be an AppCompatActivity, or the cast for the fragment manager fails.
        DialogFragment.newInstance(builder)
                .show(((AppCompatActivity) context).getSupportFragmentManager(), null);

    }

    /**
     * This only reloads allItems. refresh must follow for the shown list and the adapter to
     * change.
     */
    public static void refreshCard(AppCategoryListSettingCard card) {
        card.loadAllCategories();
    }

    public void openEditor(long createId, boolean asClone) {
        // During punishment the editor still opens, after a toast saying that edits cannot be
        // saved.
        if (PunishState.isPunishing()) {
            ToastUtil2.showText("正在屏保中，只能查看设置，不能保存编辑");
        }

        BaseActivity activity = (BaseActivity) DensityUtil.getActivity(AppCategoryListSettingCard.this.context);
        if (activity == null) {
            ToastUtil2.showText("获取数据出错了，请重试");
            return;
        }
        // The hook is registered before the launch. On the activity's next onResume it reloads
        // from storage and refreshes once, then removes itself.
        activity.addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
            @Override
            public void onResume() {
                refreshCard(AppCategoryListSettingCard.this);
                AppCategoryListSettingCard.this.refresh();
                activity.removeLifecycleListener(this);
            }
        });
        AppCategoryEditActivity.launch(activity, createId, asClone);
    }
}
