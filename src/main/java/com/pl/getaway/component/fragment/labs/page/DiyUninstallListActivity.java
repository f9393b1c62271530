/*
 * Lists every stored custom page-blocking saver, grouped under app headers, and lets the user
 * edit, clone, delete, test and bulk-configure them either as the global setting or as one named
 * composite. onCreate resolves which composite to edit from the intent extras, initViews wires the
 * toolbar, side bar, list and add button, and reloadItems rebuilds allItems from the database
 * while merging in the composite's stored entries and any in-memory edits. filterItems then
 * derives filteredItems, the list the adapter and side bar actually index. Flag and effect changes
 * stay in the items' PageUninstallList objects until saveSettings writes them out, while edits,
 * clones, deletes and preset imports write to the database at once and then call reloadItems.
 * Leaving goes through interceptBack and confirmExit, where canSaveSettings must approve before
 * saving.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.WaveSideBarView;
import com.pl.getaway.view.dialog.RoundDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.AlarmHelper;
import app.shared.AppDatabase;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.DiyUninstallItem;
import app.shared.IntentRouter;
import app.shared.Predicate;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.WheelViewDialogUtil;
import app.shared.PunishState;
import com.pl.getaway.view.ThreeWheelPicker;

public class DiyUninstallListActivity extends BaseActivity {

    public SwipeMenuRecyclerView recyclerView;
    /**
     * allItems holds every row in display order, headers included, and is the source for saving,
     * strictness checks and searching. filteredItems is the subset currently handed to the
     * adapter; the side bar jump and the scroll listener look up positions in it, never in
     * allItems.
     */
    public List<DiyUninstallItem> allItems, filteredItems;
    /**
     * One pair per header row: first is the upper-cased first character of the header label,
     * second is the full label. The side bar jump matches on second, so two apps sharing an
     * initial still resolve to different headers.
     */
    public List<Pair<String, String>> sideBarLetters;
    public EditText pageNameEdit;
    public WaveSideBarView sideBar;
    public FloatingActionButton addFab;
    /**
     * Count from the previous onItemCountChanged call. It starts at -1, so the very first report
     * can never be treated as a rise from zero.
     */
    public int lastItemCount = -1;
    public OpenSwitchHintCard switchHintCard;
    public Toolbar toolbar;
    public MenuItem selectItem;
    public MenuItem selectAllItem;
    public MenuItem helpItem;
    public ViewStub emptyStub;
    public View emptyLayout;
    /**
     * saveSettings writes originalSaver, while editingSaver is the composite that was loaded or
     * newly created and supplies the initial name. Both fields point to the same object unless an
     * existing composite is opened with saveCreateId, in which case originalSaver is a clone under
     * a new create id.
     */
    public PageUninstallListSaver originalSaver, editingSaver;
    /**
     * Read from the intent in onCreate. -1 means the extra was missing and closes the screen;
     * onCreate also gives 1 and -2001 their own handling.
     */
    public long createId = -1;
    /**
     * Recomputed in onCreate and onNewIntent. It selects between writing flags straight into the
     * stored savers (true) and keeping them only inside the composite (false).
     */
    public boolean isGlobalMode = true;
    public boolean saveCreateId = false;


    /**
     * Create id 1 without saveCreateId is exactly the combination that onCreate and onNewIntent
     * treat as global mode.
     */
    public static void openGlobalSetting(Context context) {
        openPageUninstall(context, 1, false);
    }

    /**
     * Both extras are read back in onCreate and onNewIntent. With saveCreateId true and an
     * existing id, the screen works on a copy that is saved under a newly generated create id,
     * leaving the loaded composite as it was.
     */
    public static void openPageUninstall(Context context, long createId, boolean saveCreateId) {
        Intent intent = new Intent(context, DiyUninstallListActivity.class);
        intent.putExtra("punish_white_list_create_id", createId);
        intent.putExtra("punish_white_list_save_create_id", saveCreateId);
        context.startActivity(intent);
    }

    /**
     * Handles only the non-empty case by hiding the empty layout, if it was ever inflated, and
     * showing the list. Showing the empty layout is left to itemListener.onItemCountChanged, which
     * waits 100 ms and rechecks the count first.
     */
    public final void updateEmptyState() {
        if (adapter.getItemCount() > 0) {
            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the row popup from three parallel lists (text, menu id, icon), which must stay
     * index-aligned because showPopupMenu pairs them by position. The fourth entry, test, is
     * always present. The view-global entry is added only when isInUseByOtherComposites is set,
     * and reloadItems sets that flag only outside global mode.
     */
    public void showItemMenu(View view, DiyUninstallItem item, boolean isLastItem) {
        List<String> menuTexts = new ArrayList<>();
        List<Integer> menuId = new ArrayList<>();
        List<Integer> drawableIds = new ArrayList<>();
        menuTexts.add("编辑配置");
        menuTexts.add("克隆配置");
        menuTexts.add("删除配置");
        menuId.add(R.id.uninstall_menu_edit);
        menuId.add(R.id.uninstall_menu_clone);
        menuId.add(R.id.uninstall_menu_delete);
        drawableIds.add(R.drawable.ic_edit);
        drawableIds.add(R.drawable.ic_clone);
        drawableIds.add(R.drawable.ic_delete);

        menuTexts.add("测试效果");
        menuId.add(R.id.uninstall_menu_test);
        drawableIds.add(R.drawable.ic_menu_test);

        if (item.isInUseByOtherComposites) {
            menuTexts.add("查看全局");
            menuId.add(R.id.uninstall_menu_global_setting);
            drawableIds.add(R.drawable.ic_menu_setting);
        }

        // showPopupMenu takes primitive int arrays, so both boxed lists are unboxed element by
        // element in their original order.
        int[] idArray = new int[menuId.size()];
        for (int i = 0; i < menuId.size(); i++) {
            idArray[i] = menuId.get(i);
        }

        int[] idArray2 = new int[drawableIds.size()];
        for (int i = 0; i < drawableIds.size(); i++) {
            idArray2[i] = drawableIds.get(i);
        }

        // The popup is shifted right by a quarter of the row width and lifted up. For a 100 px row
        // it is lifted 80 px when isLastItem is true and 50 px otherwise, which keeps the popup
        // clear of the bottom edge for the final row.
        BaseSituationSettingCard.showPopupMenu(
                this,
                menuTexts.toArray(new String[0]),
                idArray2,
                idArray,
                id -> onMenuActionSelected(view, item, id)
        ).showAsDropDown(view, view.getMeasuredWidth() / 4, isLastItem ? -view.getMeasuredHeight() * 4 / 5 : -view.getMeasuredHeight() / 2);
    }

    /**
     * Every row action, including test and view-global, is gated on membership. Non-members only
     * get the purchase screen, and the switch below never runs for them.
     */
    public void onMenuActionSelected(View view, DiyUninstallItem item, int menuId) {
        if (!WePayManager.getInstance().isMember()) {
            // 非会员不能使用
            VipDescHelper.showPurchase(DiyUninstallListActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_page_uninstall);
            return;
        }
        switch (menuId) {
            case R.id.uninstall_menu_edit:
                editOrCloneItem(item, false);
                break;
            case R.id.uninstall_menu_clone:
                editOrCloneItem(item, true);
                break;
            case R.id.uninstall_menu_delete:
                // A single delete takes the same path as a bulk delete, as a one-element list, so
                // usage checks and warnings are identical.
                confirmDelete(CollectionUtil.asList(new DiyUninstallItem[]{item}));
                break;
            case R.id.uninstall_menu_global_setting:
                showGlobalSettingDialog(item);
                break;
            case R.id.uninstall_menu_test:
                openTestEffect(this, item);
                break;
        }
    }

    /**
     * Uses the persisted saver, looked up by objectId or id, rather than the row's in-memory
     * clone, so any unsaved row edits play no part in the test. If no stored saver is found, a
     * failure toast ends the attempt.
     */
    public void openTestEffect(Context context, DiyUninstallItem clickedItem) {
        //判断是否已经在使用生效了，那就不提供了
        DiyUninstallSaver clickSaver = DiyUninstallSaver.getDiyUninstallSaver(clickedItem.pageUninstall.objectId, clickedItem.pageUninstall.id);
        if (clickSaver == null) {
            ToastUtil2.show("开启3分钟测试失败");
            return;
        }
        // Any of the three stored use flags blocks the test, because the test works by switching
        // isUse on and scheduling it back off; that would clobber a saver the user already relies
        // on.
        boolean alreadyInEffectInMonitor = clickSaver.getIsUse() || clickSaver.getIsUseInMonitor() || clickSaver.getIsUseInPunish();
        if (alreadyInEffectInMonitor) {
            // Information-only dialog with a single acknowledge button; nothing is changed on this
            // path.
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {

                @Override
                public String getPositiveText() {
                    return context.getString(R.string.confirm_known);
                }

                @Override
                public String getMessage() {
                    boolean alreadyInEffect = alreadyInEffectInMonitor;
                    return (alreadyInEffect ? "因为这条屏蔽页面已经在全局屏蔽页面中设置生效，" : "因为这条屏蔽页面已经在生效中，") + "无法改成【开启3分钟】测试效果。\n\n如果仍需测试效果，请先关闭这条屏蔽设置并保存，或者直接前往实际测试（不建议）";
                }

                @Override
                public String getTitle() {
                    return "无法测试效果";
                }
            });
        } else {
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return "测试效果";
                }

                @Override
                public String getMessage() {
                    return "为了测试这条屏蔽页面的效果，会将本条设置成在【防卸载->全局屏蔽页面】中始终生效，屏蔽效果改为【仅退出页面】，持续3分钟，3分钟后自动关闭\n\n注意：\n1、需要开启防卸载总开关，和辅助服务权限\n2、请先保存本条屏保页面组合设置，否则未保存的设置可能丢失";
                }

                @Override
                public String getPositiveText() {
                    return context.getString(R.string.open_for_three_min);
                }

                @Override
                public String getNeutralText() {
                    return context.getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    // Turns the stored saver on with punish type 0 and saves it. It then drops any
                    // reservation already pending for this saver before scheduling a new one that
                    // switches it off 180000 ms (3 × 60 × 1000) after the synced time. Deleting
                    // first means no older reservation for the same saver remains alongside the
                    // new one.
                    clickSaver.setIsUse(true);
                    clickSaver.setPunishType(0);
                    clickSaver.saveToDbAndCloud();
                    // 删除可能已经存在的关闭设置任务
                    ReserveSettingSaver.deleteScheduleDbReserveSetting(clickSaver.getClass().getName(), clickSaver.getId(), true);
                    long syncedTimeMillis = TimeUtil.getSyncedTimeMillis();
                    ReserveSettingSaver.scheduleDbReserveSetting(clickSaver.getClass().getName(), clickSaver.getId(), false, syncedTimeMillis + 3 * 60 * 1000);
                    // 回桌面
                    DeviceUtil.startLauncher(DiyUninstallListActivity.this);
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_edit_global_page_uninstall");
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Shows how the item is configured in the stored saver, using the adapter's own row layout and
     * view holder inside a plain dialog with just an acknowledge button.
     */
    public final void showGlobalSettingDialog(DiyUninstallItem item) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.contentMargin(0, (int) DensityUtil.dp2px(16), 0, 0);
                View root = dialog.findViewById(R.id.diy_uninstall_item_root);
                DiyUninstallAdapter.DiyUninstallViewHolder vh = new DiyUninstallAdapter.DiyUninstallViewHolder(root);
                PageUninstallList clickedItemSaver = item.pageUninstall;
                DiyUninstallSaver saver = DiyUninstallSaver.getDiyUninstallSaver(clickedItemSaver.objectId, clickedItemSaver.id);
                // A fresh item built from the stored saver, rather than the row's item, shows the
                // persisted flags instead of this screen's unsaved edits.
                DiyUninstallItem model = new DiyUninstallItem(saver, saver.getId());
                vh.bind(model, false);
                // The row's index badge has no meaning outside the list, so it is hidden in the
                // dialog.
                root.findViewById(R.id.index_layout).setVisibility(View.GONE);
            }
        };
        builder.title("在全局屏蔽页面中的设置")
                .positiveAction(getString(R.string.confirm_known))
                .contentView(R.layout.item_diy_uninstall);
        DialogUtil.showBuilderDialog(this, builder);
    }

    /**
     * Applies one effect to every selected row. The chosen list index is written straight into
     * punishType, and header rows, which select-all also picks up, are skipped.
     */
    public final void showPunishTypeMenu() {
        List<DiyUninstallItem> selected = adapter.getSelectedItems();
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.positiveActionClickListener(v -> {
                    int which = ((SimpleDialog) dialog).getSelectedIndex();
                    for (DiyUninstallItem item : selected) {
                        if (item.isHeader) {
                            continue;
                        }
                        item.pageUninstall.punishType = which;
                    }
                    // Changes stay in the rows' PageUninstallList objects until saveSettings.
                    // Afterwards select mode is left and the whole list redrawn so the new effect
                    // shows.
                    updateMenuForSelectMode(false);
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                });
            }
        };
        builder.items(DiyUninstallAdapter.punishTypeNames, -1)
                .title(getResources().getString(R.string.diy_anti_uninstall_multy_selected_punish_type, "" + selected.size()))
                .positiveAction(getString(R.string.confirm))
                .negativeAction(getString(R.string.cancel));
        DialogUtil.showBuilderDialog(this, builder);
    }

    /**
     * Opens the adapter's scope dialog for the selected rows. The predicate receives the scope
     * chosen there as a template PageUninstallList; returning false rejects it, and returning true
     * means a confirmation dialog was shown.
     */
    public final void showUseTypeMenu() {
        final List<DiyUninstallItem> selected = adapter.getSelectedItems();
        DiyUninstallAdapter.showUseTypeDialog(getResources().getString(R.string.diy_anti_uninstall_multy_selected_effect_type, "" + selected.size()), toolbar, selected, new Predicate<PageUninstallList, Boolean>() {
            @Override
            public Boolean call(final PageUninstallList list) {
                // Blocked while DelayTaskUtil reports a task that prevents changes, and while
                // AlarmHelper reports monitoring; the snack names the reason for the latter.
                if (!DelayTaskUtil.canRunTask(toolbar)) {
                    return false;
                }
                if (AlarmHelper.isMonitoring()) {
                    ToastUtil.showSnack(toolbar, R.string.detail_set_set_in_punish);
                    return false;
                }
                DialogUtil.showCallbackDialogForActivity(DiyUninstallListActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getTitle() {
                        return "确定要修改这些设置吗？";
                    }

                    @Override
                    public String getMessage() {
                        return "一次修改多条设置，很容易导致设置出错，导致误触发，请再三确认！！！\n\n确认要修改吗？";
                    }

                    @Override
                    public String getPositiveText() {
                        return DiyUninstallListActivity.this.getString(R.string.confirm);
                    }

                    @Override
                    public String getNegativeText() {
                        return DiyUninstallListActivity.this.getString(R.string.cancel);
                    }

                    @Override
                    public void onPositiveClick() {
                        // Copies the template's five scope fields into every selected non-header
                        // row. isUse, isUseInPunish, isUseInMonitor, includeRest and
                        // notInPausePunish all change together, so a row cannot end up with only
                        // part of the new scope.
                        for (DiyUninstallItem item : selected) {
                            if (item.isHeader) {
                                continue;
                            }
                            PageUninstallList itemSaver = item.pageUninstall;
                            itemSaver.setIsUse(list.getIsUse());
                            itemSaver.setIsUseInPunish(list.getIsUseInPunish());
                            itemSaver.setIsUseInMonitor(list.getIsUseInMonitor());
                            itemSaver.setIncludeRest(list.isIncludeRest());
                            itemSaver.setNotInPausePunish(list.isNotInPausePunish());
                        }
                        updateMenuForSelectMode(false);
                        adapter.setSelectMode(false);
                        adapter.notifyDataSetChanged();
                    }
                });
                return true;
            }
        });
    }


    /**
     * Created in initViews; it must exist before reloadItems, filterItems or any select-mode
     * toggle runs.
     */
    public DiyUninstallAdapter adapter;
    /**
     * Keeps the empty layout and the list visibility in step with the adapter's item count, and
     * turns row taps into the popup menu and long presses into select mode.
     */
    public DiyUninstallAdapter.ItemActionListener itemListener = new DiyUninstallAdapter.ItemActionListener() {
        @Override
        public void onItemCountChanged(int count) {
            // On zero the empty layout is not shown at once; the task runs 100 ms later and
            // returns early if items arrived meanwhile, so a brief zero during a reload does not
            // flash the empty state.
            if (count == 0) {
                toolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter.getItemCount() != 0) {
                            return;
                        }
                        // The stub is inflated only once; later zero counts reuse the same layout
                        // and only change its visibility.
                        if (emptyLayout == null) {
                            emptyStub.inflate();
                            emptyLayout = findViewById(R.id.situation_empty_layout);
                            TextView textView = findViewById(R.id.empty_msg);
                            textView.setPadding(0, (int) DensityUtil.dp2px(50f), 0, 0);
                            textView.setText("添加新设置，彻底防卸载！\n\n增强自制力，不做手机控！");
                        }
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setVisibility(View.GONE);
                    }
                }, 100);
            } else {
                // When the count rises from zero, the state in which the list had been hidden,
                // every row is rebound with notifyDataSetChanged.
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                if (lastItemCount == 0) {
                    adapter.notifyDataSetChanged();
                }
            }
            lastItemCount = count;
        }

        @Override
        public void onItemClick(View view, int groupPosition, DiyUninstallItem item) {
            // isLastItem compares the row position with the last index of allItems; the flag only
            // changes how far showItemMenu lifts the popup.
            showItemMenu(view, item, groupPosition == allItems.size() - 1);
        }

        @Override
        public void onItemLongClick(View view, int groupPosition, DiyUninstallItem item) {
            // A long press outside select mode enters it and preselects the pressed row; during
            // select mode the long press does nothing here.
            if (!adapter.isSelectMode()) {
                adapter.setSelectMode(true);
                updateMenuForSelectMode(true);
                adapter.getSelectedItems().add(item);
            }
        }
    };


    /**
     * Rebuilds allItems from every stored saver while keeping each row's in-progress
     * PageUninstallList when one exists. Entries are matched by objectId first and local id
     * second, so edits survive deletes, edits and imports that call this method. It also resets
     * the side bar, leaves select mode and reapplies the current search.
     */
    public void reloadItems() {
        AppDatabase.ensureInit();
        // The composite's stored entries are indexed by objectId when present, else by id. The
        // current rows are added afterwards under both keys, replacing stored entries, so unsaved
        // changes on screen take priority over the saved composite.
        Map<Long, PageUninstallList> searchMap = new HashMap<>();
        Map<String, PageUninstallList> searchObjectIdMap = new HashMap<>();
        List<PageUninstallList> originalPageUninstallLists = originalSaver.getPageUninstallLists();
        if (originalPageUninstallLists != null) {
            for (PageUninstallList oldSaver : originalPageUninstallLists) {
                if (!TextUtils.isEmpty(oldSaver.objectId)) {
                    searchObjectIdMap.put(oldSaver.objectId, oldSaver);
                } else if (oldSaver.id != null) {
                    searchMap.put(oldSaver.id, oldSaver);
                }
            }
        }
        if (!CollectionUtil.isEmpty(allItems)) {
            for (DiyUninstallItem allItem : allItems) {
                if (allItem.isHeader) {
                    continue;
                }
                if (!TextUtils.isEmpty(allItem.pageUninstall.objectId)) {
                    searchObjectIdMap.put(allItem.pageUninstall.objectId, allItem.pageUninstall);
                }
                if (allItem.pageUninstall.id != null) {
                    searchMap.put(allItem.pageUninstall.id, allItem.pageUninstall);
                }
            }
        }
        // A header row is emitted each time a saver's package name differs from the previous
        // one's, so a package forms a single group only when the sort places its savers next to
        // each other.
        String lastPackageName = "";
        allItems = new ArrayList<>();
        sideBarLetters = new ArrayList<>();
        List<DiyUninstallSaver> allDiyUninstallSaver = DiyUninstallSaver.getAllDiyUninstallSaver();
        DiyUninstallSaver.sort(allDiyUninstallSaver);
        ArrayList<DiyUninstallItem> loadedItem = new ArrayList<>(allDiyUninstallSaver.size());
        // Counts non-header rows across all packages, starting at 1, and is never reset per app.
        // itemIndex is therefore the row's ordinal in the whole list, and canSaveSettings quotes
        // it when naming weakened rows.
        int firstOfApp = 1;
        for (DiyUninstallSaver saver : allDiyUninstallSaver) {
            DiyUninstallItem model;
            // Each row works on a clone, so copying the composite's flags into it below leaves the
            // loaded saver object itself untouched.
            DiyUninstallSaver cloneSaver = saver.clone();
            PageUninstallList oldSaver = null;
            if (!TextUtils.isEmpty(saver.getObjectId())) {
                oldSaver = searchObjectIdMap.get(saver.getObjectId());
            }
            if (oldSaver == null && saver.getId() != null) {
                oldSaver = searchMap.get(saver.getId());
            }
            // A row already known to the composite or the screen keeps its PageUninstallList
            // object. Its flags and punish type are mirrored into the clone, so the row shows the
            // composite's values rather than the saver's global ones.
            if (oldSaver != null) {
                model = new DiyUninstallItem();
                model.saver = cloneSaver;
                model.pageUninstall = oldSaver;
                // 保存初始状态
                model.originalPageUninstall = oldSaver.clone();
                // 在界面加载时，将 oldSaver 的数据填入到 cloneSaver 中
                cloneSaver.setIsUse(model.pageUninstall.isUse);
                cloneSaver.setIsUseInMonitor(model.pageUninstall.isUseInMonitor);
                cloneSaver.setIsUseInPunish(model.pageUninstall.isUseInPunish);
                cloneSaver.setPunishType(model.pageUninstall.punishType);
            } else {
                // In a composite, a saver the composite does not yet contain starts fully off with
                // punish type -1. saveSettings later drops entries still in that state from the
                // composite.
                if (!isGlobalMode) {
                    cloneSaver.setIsUse(false);
                    cloneSaver.setIsUseInMonitor(false);
                    cloneSaver.setIsUseInPunish(false);
                    cloneSaver.setPunishType(-1);
                }
                model = new DiyUninstallItem(cloneSaver, saver.getId());
            }
            if (!isGlobalMode) {
                // Taken from the stored saver, not the clone, so it reflects the global flags.
                // Only when it is set does the row menu offer the view-global entry.
                model.isInUseByOtherComposites = saver.getIsUseInMonitor() || saver.getIsUse() || saver.getIsUseInPunish();
            }
            if (!TextUtils.equals(lastPackageName, saver.getPackageName())) {
                // Savers with the marker package name get a fixed label for global keywords;
                // others use the installed app's label. For a label "notes" the header pair is
                // ("N", "notes").
                String appName = TextUtils.equals("___uninstall_text___", saver.getPackageName()) ? "全局屏蔽关键字" : AppListHelper.getAppLabel(this, saver.getPackageName());
                Pair<String, String> header = Pair.create(appName.substring(0, 1).toUpperCase(), appName);
                sideBarLetters.add(header);
                DiyUninstallItem headerModel = new DiyUninstallItem();
                headerModel.header = header;
                headerModel.isHeader = true;
                loadedItem.add(headerModel);
            }
            lastPackageName = saver.getPackageName();
            model.itemIndex = firstOfApp;
            loadedItem.add(model);
            firstOfApp++;
        }
        // No headers means no rows, so the side bar is hidden instead of showing an empty index.
        if (CollectionUtil.isEmpty(sideBarLetters)) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setLetters(sideBarLetters);
            sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.LetterChangeListener() {
                @Override
                public void onLetterChanged(Pair<String, String> letter) {
                    // Searches filteredItems for the header whose label equals the touched entry
                    // and scrolls to it; nothing happens if that header is filtered out.
                    int index = -1;
                    for (int i = 0; i < filteredItems.size(); i++) {
                        DiyUninstallItem item = filteredItems.get(i);
                        if (item.isHeader && TextUtils.equals(item.header.second, letter.second)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        recyclerView.scrollToPosition(index);
                    }
                }
            });
        }
        // Select mode is reset here because the previously selected item objects are no longer
        // part of the rebuilt list.
        allItems.addAll(loadedItem);
        filteredItems = new ArrayList<>(allItems);
        adapter.setItems(filteredItems);
        adapter.setSelectMode(false);
        updateMenuForSelectMode(false);
        updateEmptyState();

        // Reapplies the last search so a reload does not silently show unfiltered rows while the
        // search field still holds text.
        if (!TextUtils.isEmpty(keyword)) {
            filterItems(keyword);
        }
    }

    /**
     * Last text passed to filterItems; reloadItems reapplies it after rebuilding.
     */
    public String keyword;

    /**
     * Empty text restores allItems and all side bar letters. Otherwise each non-header row is
     * tested, case-insensitively, against app label, package name, saver name, real class name and
     * each keyword, in that order, stopping at the first hit. A header is emitted once, just
     * before the first matching row of its group. For example, with "NOTE" a row whose app label
     * is "Notes App" matches on the label.
     */
    public final void filterItems(String newText) {
        keyword = newText;
        List<DiyUninstallItem> filtered = new ArrayList<>();
        List<Pair<String, String>> filteredLetters = new ArrayList<>();
        if (TextUtils.isEmpty(newText)) {
            filtered = allItems;
            filteredLetters = sideBarLetters;
        } else {
            DiyUninstallItem latestHeaderItem = null;
            String keyword = newText.toLowerCase();
            for (DiyUninstallItem item : allItems) {
                if (item.isHeader) {
                    latestHeaderItem = item;
                    continue;
                }
                DiyUninstallSaver diyUninstallSaver = item.saver;
                // 屏蔽关键字就不走名字过滤
                if (!TextUtils.equals("___uninstall_text___", diyUninstallSaver.getPackageName())) {
                    if (AppListHelper.getAppLabel(GetAwayApplication.getInstance(), diyUninstallSaver.getPackageName()).toLowerCase().contains(keyword)) {
                        // latestHeaderItem is cleared after use, so later matches in the same
                        // group do not add the header or its letter a second time.
                        if (latestHeaderItem != null) {
                            filtered.add(latestHeaderItem);
                            filteredLetters.add(latestHeaderItem.header);
                            latestHeaderItem = null;
                        }
                        filtered.add(item);
                        continue;
                    }
                    if (diyUninstallSaver.getPackageName().toLowerCase().contains(keyword)) {
                        if (latestHeaderItem != null) {
                            filtered.add(latestHeaderItem);
                            filteredLetters.add(latestHeaderItem.header);
                            latestHeaderItem = null;
                        }
                        filtered.add(item);
                        continue;
                    }
                }
                if (!TextUtils.isEmpty(diyUninstallSaver.getName()) && diyUninstallSaver.getName().toLowerCase().contains(keyword)) {
                    if (latestHeaderItem != null) {
                        filtered.add(latestHeaderItem);
                        filteredLetters.add(latestHeaderItem.header);
                        latestHeaderItem = null;
                    }
                    filtered.add(item);
                    continue;
                }
                if (!TextUtils.isEmpty(diyUninstallSaver.getRealClassName()) && diyUninstallSaver.getRealClassName().toLowerCase().contains(keyword)) {
                    if (latestHeaderItem != null) {
                        filtered.add(latestHeaderItem);
                        filteredLetters.add(latestHeaderItem.header);
                        latestHeaderItem = null;
                    }
                    filtered.add(item);
                    continue;
                }
                // Matching any single keyword adds the row; the inner break stops after the first
                // hit so the row is never added twice.
                List<String> keywordsList = diyUninstallSaver.convertToList();
                if (!CollectionUtil.isEmpty(keywordsList)) {
                    for (String uninstallPageText : keywordsList) {
                        if (uninstallPageText.toLowerCase().contains(keyword)) {
                            if (latestHeaderItem != null) {
                                filtered.add(latestHeaderItem);
                                filteredLetters.add(latestHeaderItem.header);
                                latestHeaderItem = null;
                            }
                            filtered.add(item);
                            break;
                        }
                    }
                }
            }
        }
        // The side bar shows only letters of groups that survived the filter, and the listener is
        // reattached so it scans the new filteredItems.
        if (CollectionUtil.isEmpty(filteredLetters)) {
            sideBar.setVisibility(View.GONE);
        } else {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setLetters(filteredLetters);
            sideBar.setOnTouchLetterChangeListener(new WaveSideBarView.LetterChangeListener() {
                @Override
                public void onLetterChanged(Pair<String, String> letter) {
                    int index = -1;
                    for (int i = 0; i < filteredItems.size(); i++) {
                        DiyUninstallItem item = filteredItems.get(i);
                        if (item.isHeader && TextUtils.equals(item.header.second, letter.second)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        recyclerView.scrollToPosition(index);
                    }
                }
            });
        }
        // filteredItems gets a new list even when filtered is allItems itself, so later changes to
        // one list do not alter the other.
        filteredItems = new ArrayList<>(filtered);
        adapter.setItems(filteredItems);
        updateEmptyState();
    }

    /**
     * Switches the toolbar between normal and select mode. It returns early until
     * onCreateOptionsMenu has set helpItem and reloadItems has set allItems, which is why
     * onCreateOptionsMenu calls it again.
     */
    public final void updateMenuForSelectMode(boolean isSelectMode) {
        if (allItems == null || helpItem == null) {
            return;
        }

        if (isSelectMode) {
            helpItem.setVisible(false);
            selectAllItem.setVisible(true);
            selectItem.setVisible(true);
            selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            selectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            selectAllItem.setIcon(R.drawable.select_all);
            selectAllItem.setTitle(R.string.select_all);
            // Select-all toggles. If every visible row, headers included, is already selected, all
            // of them are deselected; otherwise only the missing ones are added, so the selection
            // holds no duplicates. With 5 visible rows and 3 selected, one tap selects the other
            // 2, and a second tap clears all 5.
            selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (allItems == null) return false;

                    boolean isAllSelected = true;
                    for (DiyUninstallItem selectItem : filteredItems) {
                        if (!adapter.getSelectedItems().contains(selectItem)) {
                            isAllSelected = false;
                            break;
                        }
                    }

                    for (DiyUninstallItem selectItem : filteredItems) {
                        if (isAllSelected) {
                            adapter.getSelectedItems().remove(selectItem);
                        } else {
                            if (!adapter.getSelectedItems().contains(selectItem)) {
                                adapter.getSelectedItems().add(selectItem);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });
        } else {
            // Outside select mode the same menu item turns into the entry point for select mode,
            // with its own icon, title and click handler; the bulk-action item is hidden.
            helpItem.setVisible(true);
            selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            selectItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            selectAllItem.setVisible(true);
            selectItem.setVisible(false);
            selectAllItem.setIcon(R.drawable.select_mode);
            selectAllItem.setTitle(R.string.select_mode);
            selectAllItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (adapter != null) {
                        adapter.setSelectMode(true);
                        updateMenuForSelectMode(true);
                    }
                    return true;
                }
            });
        }
        // Icons were just swapped, so the toolbar is tinted again to match the rest of it.
        tintToolbar(this, toolbar);
    }

    /**
     * Writes the screen's state out and closes. Rows are keyed by objectId, else id, to find each
     * stored saver. In global mode, changed flags are copied into the savers. In every mode the
     * ids are synced back, and the composite keeps only entries that are on or have a punish type
     * other than -1.
     */
    public final void saveSettings() {
        Map<String, DiyUninstallItem> searchObjectIdMap = new HashMap<>();
        Map<Long, DiyUninstallItem> searchMap = new HashMap<>();
        // 更新所有数据，同时提取出用于组合的数据
        List<PageUninstallList> stateItems = new ArrayList<>();
        for (DiyUninstallItem allItem : allItems) {
            if (allItem.isHeader) {
                continue;
            }
            if (!TextUtils.isEmpty(allItem.pageUninstall.objectId)) {
                searchObjectIdMap.put(allItem.pageUninstall.objectId, allItem);
            } else if (allItem.pageUninstall.id != null) {
                searchMap.put(allItem.pageUninstall.id, allItem);
            }
            PageUninstallList stateItem = allItem.pageUninstall;
            // An entry with every flag off and punish type -1 is treated as not part of the
            // composite and is left out of stateItems.
            if (stateItem.isUse || stateItem.isUseInMonitor || stateItem.isUseInPunish || stateItem.punishType != -1) {
                stateItems.add(stateItem);
            }
        }
        // 保存设置到对应的屏蔽设置中
        List<DiyUninstallSaver> allDiyUninstallSaver = DiyUninstallSaver.getAllDiyUninstallSaver();
        for (DiyUninstallSaver saver : allDiyUninstallSaver) {
            DiyUninstallItem item = null;
            if (!TextUtils.isEmpty(saver.getObjectId())) {
                item = searchObjectIdMap.get(saver.getObjectId());
            }
            if (item == null && saver.getId() != null) {
                item = searchMap.get(saver.getId());
            }
            if (item != null) {
                // Only global mode writes the flags into the stored savers; in a composite they
                // live only inside the composite's list.
                if (isGlobalMode) {
                    boolean activeChanged = false;
                    if (saver.getIsUse() != item.pageUninstall.isUse) {
                        activeChanged = true;
                        saver.setIsUse(item.pageUninstall.isUse);
                    }
                    if (saver.getIsUseInPunish() != item.pageUninstall.isUseInPunish) {
                        activeChanged = true;
                        saver.setIsUseInPunish(item.pageUninstall.isUseInPunish);
                    }
                    if (saver.getIncludeRest() != item.pageUninstall.isIncludeRest()) {
                        activeChanged = true;
                        saver.setIncludeRest(item.pageUninstall.isIncludeRest());
                    }
                    if (saver.getNotInPausePunish() != item.pageUninstall.isNotInPausePunish()) {
                        activeChanged = true;
                        saver.setNotInPausePunish(item.pageUninstall.isNotInPausePunish());
                    }
                    if (saver.getIsUseInMonitor() != item.pageUninstall.isUseInMonitor) {
                        activeChanged = true;
                        saver.setIsUseInMonitor(item.pageUninstall.isUseInMonitor);
                    }
                    if (saver.getPunishType() != item.pageUninstall.punishType) {
                        activeChanged = true;
                        saver.setPunishType(item.pageUninstall.punishType);
                    }
                    // A saver is saved, and its pending reservation removed, only when a field
                    // actually changed. An untouched saver keeps any reservation, such as the one
                    // openTestEffect schedules.
                    if (activeChanged) {
                        // 变化才需要保存
                        saver.saveToDbAndCloud();
                        ReserveSettingSaver.deleteScheduleDbReserveSetting(saver.getClass().getName(), saver.getId(), true);
                    }
                }
                // 将保存后的标识同步回组合中的条目
                item.pageUninstall.objectId = saver.getObjectId();
                item.pageUninstall.id = saver.getId();
            } else {
                ToastUtil2.show("error when save");
            }
        }
        // One notification after the loop covers all the reservations removed above.
        if (isGlobalMode) {
            ReserveSettingSaver.sendScheduleReserveSettingNotify();
        }
        originalSaver.setPageUninstallLists(stateItems);
        // An empty name field falls back to the hint, so the composite is never stored with an
        // empty name.
        CharSequence pageName = pageNameEdit.getText();
        if (TextUtils.isEmpty(pageName)) {
            pageName = pageNameEdit.getHint();
        }
        originalSaver.setName(pageName.toString());
        originalSaver.saveToDbAndCloud();
        // Broadcast after both the savers and the composite are stored; the screen then finishes.
        DiyUninstallSaver.sendSyncUninstallBroadcast();
        finish();
    }

    /**
     * Shows the edit view in a rounded dialog. The save button passes the built saver to the
     * callback and closes the dialog; callers pass null for a new entry. The test action is hidden
     * here.
     */
    public final void showEditDialog(DiyUninstallItem item, Callback2<DiyUninstallSaver> callback) {
        PageUninstallEditView pageUninstallEditView = new PageUninstallEditView(this);
        // One-element holder so the listeners created before showDialog can reach the dialog,
        // which only exists after it is shown; clicks arrive after the assignment below.
        final RoundDialog[] roundDialogs = new RoundDialog[1];
        View.OnClickListener close = v -> {
            roundDialogs[0].dismiss();
        };
        pageUninstallEditView.initViews(true, v -> {
            callback.call(pageUninstallEditView.buildUninstallSaver());
            roundDialogs[0].dismiss();
        }, close, v -> {
            // 暂时无法测试
            ToastUtil2.show("无法测试");
        });
        pageUninstallEditView.getRootLayout().findViewById(R.id.diy_content_test).setVisibility(View.GONE);
        ((TextView) pageUninstallEditView.getRootLayout().findViewById(R.id.diy_content_text)).setText("编辑屏蔽页面配置");
        pageUninstallEditView.bindItem(item);
        RoundDialog.Builder roundDialog = new RoundDialog.Builder(this);
        roundDialog.setCustomView(pageUninstallEditView.getRootLayout());
        RoundDialog roundDialog1 = roundDialog.showDialog();
        roundDialogs[0] = roundDialog1;
    }

    /**
     * Three-way exit prompt: save (only if canSaveSettings approves), leave without saving, or the
     * negative button, which just closes the prompt and stays on the screen.
     */
    public final void confirmExit() {
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return DiyUninstallListActivity.this.getString(R.string.confirm_save);
            }


            @Override
            public String getNeutralText() {
                return DiyUninstallListActivity.this.getString(R.string.cancel_and_back);
            }

            @Override
            public String getNegativeText() {
                return DiyUninstallListActivity.this.getString(R.string.modified);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();

            }

            @Override
            public void onNeutralClick() {
                super.onNeutralClick();
                finish();
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // A refused strictness check leaves the user on the screen with nothing saved.
                if (!canSaveSettings()) {
                    return;
                }
                saveSettings();
            }

            @Override
            public String getMessage() {
                // Global mode shows no hint; a composite reminds the user that it takes effect
                // only once bound to a task.
                return isGlobalMode ? "" : "提示：屏蔽页面组合必须绑定到任务才能生效\n" +
                        "绑定步骤：\n" +
                        "1、(番茄、监督、睡眠)任务列表\n" +
                        "2、【新建】或【编辑】任务\n" +
                        "3、高级功能设置\n" +
                        "4、点击【屏蔽页面】即可设置";
            }

            @Override
            public String getTitle() {
                return "是否保存当前设置？";
            }
        });
    }


    @Override
    public boolean interceptBack() {
        if (adapter != null && adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            updateMenuForSelectMode(false);
            return true;
        }
        confirmExit();
        return true;
    }

    /**
     * Deletes the selected savers after up to two confirmations and removes them from other
     * composites. When some composite uses a selected saver, running-task and monitoring checks
     * come first, and the first dialog lists the affected composites. Unused savers get a plain
     * warning instead. Either way, the runnable's final dialog performs the irreversible delete
     * and reload.
     */
    public final void confirmDelete(List<DiyUninstallItem> selected) {
        Pair<Boolean, Map<DiyUninstallSaver, List<PageUninstallListSaver>>> checkResult = collectSaverUsage(selected);
        // The first flag from collectSaverUsage is true only when no selected saver is referenced
        // by any composite, so the checks below run only for referenced savers.
        boolean isContainForbidden = checkResult.first;
        if (!isContainForbidden) {
            // 判断是否正在使用中
            if (!DelayTaskUtil.checkCanRunTask(toolbar, getString(R.string.already_used_in_page_uninstall))) {
                // 使用中不能删除
                return;
            }
            if (AlarmHelper.isMonitoring()) {
                ToastUtil.showSnack(toolbar, R.string.cannot_edit_page_uninstall_in_punish);
                return;
            }
        }
        Map<DiyUninstallSaver, List<PageUninstallListSaver>> savers = checkResult.second;
        // Final confirmation, shared by both branches below; it does the actual deletion only on
        // its positive button.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DialogUtil.showCallbackDialogForActivity(DiyUninstallListActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getTitle() {
                        return getString(R.string.attention_title);
                    }

                    @Override
                    public String getMessage() {
                        return "即将执行删除操作，此操作无法撤回，确认删除吗？";
                    }

                    @Override
                    public String getPositiveText() {
                        return getString(R.string.confirm_delete);
                    }

                    @Override
                    public String getNegativeText() {
                        return getString(R.string.cancel);
                    }

                    @Override
                    public void onPositiveClick() {
                        // Each referenced saver is removed from every other composite that lists
                        // it, matched by objectId, and that composite is saved before the saver
                        // itself is deleted.
                        for (Map.Entry<DiyUninstallSaver, List<PageUninstallListSaver>> entry : savers.entrySet()) {
                            List<PageUninstallListSaver> value = entry.getValue();
                            // 从使用它的其它组合中移除
                            if (!CollectionUtil.isEmpty(value)) {
                                String objectId = entry.getKey().getObjectId();
                                for (PageUninstallListSaver otherSaverItem : value) {
                                    Long createId = otherSaverItem.getId();
                                    String cloudItemObjectId = otherSaverItem.getObjectId();
                                    // Composites without an id are skipped, and so is this
                                    // screen's own composite; reloadItems then drops the row, and
                                    // saveSettings rebuilds this composite's list from allItems.
                                    if (createId == null || createId.equals(originalSaver.getId())) {
                                        continue;
                                    }
                                    List<PageUninstallList> pageUninstallLists = otherSaverItem.getPageUninstallLists();
                                    if (!CollectionUtil.isEmpty(pageUninstallLists)) {
                                        Iterator<PageUninstallList> iterator = pageUninstallLists.iterator();
                                        while (iterator.hasNext()) {
                                            PageUninstallList nextPageUninstall = iterator.next();
                                            if (!TextUtils.isEmpty(nextPageUninstall.objectId)) {
                                                if (TextUtils.equals(nextPageUninstall.objectId, objectId)) {
                                                    iterator.remove();
                                                }
                                            } else if (nextPageUninstall.id != null && !nextPageUninstall.id.equals(originalSaver.getId())) {
                                                iterator.remove();
                                            }
                                        }
                                        otherSaverItem.setPageUninstallLists(pageUninstallLists);
                                        otherSaverItem.saveToDbAndCloud();
                                    }
                                }
                            }
                            // 删除
                            entry.getKey().deleteFromDbAndCloud();
                        }
                        // 重新加载
                        reloadItems();
                    }
                });
            }
        };

        // Unreferenced savers get a short warning stating that no composite uses them; referenced
        // ones get the list below.
        if (isContainForbidden) {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return getString(R.string.attention_title);
                }

                @Override
                public String getMessage() {
                    // Chooses the singular or plural text by the selection size, which counts
                    // header rows too when select-all picked them.
                    return (CollectionUtil.size(selected) == 1 ? getString(R.string.detail_set_delete_msg)
                            : getString(R.string.detail_set_delete_multy_set_msg)) + "\n\n请注意，删除此设置将会影响所有屏蔽页面组合的备选列表。但是，目前本条设置并未被任何屏蔽页面组合使用";
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    runnable.run();
                }
            });
        } else {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getMessage() {
                    // Only savers that some composite references appear. With more than one row
                    // selected, each gets a label, then the names of the composites using it on
                    // indented lines.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("删除此设置将会影响所有屏蔽页面组合的备选列表，使用到的屏蔽页面组合包括：");
                    for (Map.Entry<DiyUninstallSaver, List<PageUninstallListSaver>> entry : savers.entrySet()) {
                        List<PageUninstallListSaver> value = entry.getValue();
                        if (CollectionUtil.isEmpty(value)) {
                            continue;
                        }
                        DiyUninstallSaver key = entry.getKey();
                        // Labels prefer the saver name, then the global keyword marker, then
                        // package and class.
                        if (CollectionUtil.size(selected) > 1) {
                            if (!TextUtils.isEmpty(key.getName())) {
                                stringBuilder
                                        .append("\n● ")
                                        .append(key.getName());
                            } else {
                                if (TextUtils.equals("___uninstall_text___", key.getPackageName())) {
                                    stringBuilder.append("\n● ")
                                            .append("全局屏蔽关键字：");
                                } else {
                                    stringBuilder.append("\n● ")
                                            .append(key.getPackageName())
                                            .append(" - ")
                                            .append(key.getRealClassName());
                                }
                                // Keywords are appended as "(a)-" each, then the final dash is
                                // trimmed, so [a, b] gives "(a)-(b)"; no keywords gives the
                                // all-content suffix.
                                List<String> contents = key.convertToList();
                                if (CollectionUtil.isEmpty(contents)) {
                                    stringBuilder.append(" - 所有内容");
                                } else {
                                    for (String s : contents) {
                                        stringBuilder.append("(")
                                                .append(s)
                                                .append(")-");
                                    }
                                    // 删除最后一个减号
                                    stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
                                }
                            }
                        }
                        for (PageUninstallListSaver s : value) {
                            stringBuilder.append("\n\t\t\t")
                                    .append("- ")
                                    .append(s.getName());
                        }
                    }
                    return stringBuilder.toString();
                }

                @Override
                public String getTitle() {
                    return getString(R.string.attention_title);
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    runnable.run();
                }

                @Override
                public String getPositiveText() {
                    return "确认删除";
                }
            });
        }

    }

    /**
     * Returns a pair for the given rows, headers skipped. The flag is true only if none of the
     * rows is referenced by any composite; the map goes from each stored saver to the composites
     * that reference it, which may be an empty list.
     */
    public final Pair<Boolean, Map<DiyUninstallSaver, List<PageUninstallListSaver>>> collectSaverUsage(List<DiyUninstallItem> selected) {
        boolean isContainForbidden = true;
        Map<DiyUninstallSaver, List<PageUninstallListSaver>> savers = new HashMap<>();
        for (DiyUninstallItem item : selected) {
            if (item.isHeader) {
                continue;
            }
            DiyUninstallSaver uninstallSaver = DiyUninstallSaver.getDiyUninstallSaver(item.pageUninstall.objectId, item.pageUninstall.id);
            List<PageUninstallListSaver> associateSavers = PageUninstallListSaver.getPageUninstallListSaverContainsObjectId(item.pageUninstall.objectId, item.pageUninstall.id);
            if (!CollectionUtil.isEmpty(associateSavers)) {
                isContainForbidden = false;
            }
            savers.put(uninstallSaver, associateSavers);
        }
        return Pair.create(isContainForbidden, savers);
    }

    /**
     * Opens the edit dialog for the row, or for a copy when isClone is set. An edit of a
     * referenced saver first passes running-task and monitoring checks. Composites other than the
     * current one that use the saver are listed for confirmation, and the result is written to the
     * database at once.
     */
    public final void editOrCloneItem(final DiyUninstallItem clickedItem, final boolean isClone) {
        Pair<Boolean, Map<DiyUninstallSaver, List<PageUninstallListSaver>>> checkResult = collectSaverUsage(CollectionUtil.singletonList(clickedItem));
        boolean isAlreadyUsed = checkResult.first;
        // Clones never change the existing saver, so only edits of a saver referenced somewhere go
        // through the blocking checks.
        if (!isAlreadyUsed && !isClone) {
            // 判断是否正在使用中
            if (!DelayTaskUtil.checkCanRunTask(toolbar, getString(R.string.already_used_in_page_uninstall))) {
                // 使用中不能编辑
                return;
            }
            if (AlarmHelper.isMonitoring()) {
                ToastUtil.showSnack(toolbar, R.string.cannot_edit_page_uninstall_in_punish);
                return;
            }
        }
        // 克隆的时候不需要查关联
        // 因为不需要提示给出哪些关联的情况
        List<PageUninstallListSaver> associateSavers = isClone ? new ArrayList<>() : PageUninstallListSaver.getPageUninstallListSaverContainsObjectId(clickedItem.pageUninstall.objectId, clickedItem.pageUninstall.id);
        // Shows the edit dialog; its save callback validates the result, writes it into the stored
        // saver or a clone, saves and reloads the list.
        final Runnable modifyAction = new Runnable() {
            private void saveEdited(DiyUninstallItem clickedItem, boolean isClone, DiyUninstallSaver edited) {
                // Global keyword savers must keep at least one keyword: zero is refused, and fewer
                // than 3 only triggers a warning before saving goes on.
                if (TextUtils.equals(edited.getPackageName(), "___uninstall_text___")) {
                    List<String> uninstallPageText = edited.convertToList();
                    if (uninstallPageText.size() == 0) {
                        ToastUtil2.show("关键字不能为空，否则将无法使用手机");
                        return;
                    } else if (uninstallPageText.size() < 3) {
                        ToastUtil2.showWithDuration("关键字太少或词组太少容易引起误杀，请谨慎设置", 1);
                    }
                }
                DiyUninstallSaver effectDiySaver = DiyUninstallSaver.getDiyUninstallSaver(clickedItem.pageUninstall.objectId, clickedItem.pageUninstall.id);
                // The clone drops its objectId and starts fully off with punish type -1, so it is
                // not yet in effect anywhere.
                if (isClone) {
                    effectDiySaver = effectDiySaver.clone();
                    effectDiySaver.setObjectId(null);
                    effectDiySaver.setIsUse(false);
                    effectDiySaver.setIsUseInMonitor(false);
                    effectDiySaver.setIsUseInPunish(false);
                    effectDiySaver.setPunishType(-1);
                }
                // Only the four content fields come from the edit view; flags and punish type stay
                // as the stored saver, or the reset clone, has them.
                effectDiySaver.setName(edited.getName());
                effectDiySaver.setPackageName(edited.getPackageName());
                effectDiySaver.setRealClassName(edited.getRealClassName());
                effectDiySaver.setContentJson(edited.getContentJson());
                effectDiySaver.saveToDbAndCloud();
                ToastUtil2.show("已保存");
                reloadItems();
            }

            @Override
            public void run() {
                showEditDialog(clickedItem, new Callback2<DiyUninstallSaver>() {
                    @Override
                    public void call(DiyUninstallSaver wrapped) {
                        saveEdited(clickedItem, isClone, wrapped);
                    }
                });
            }
        };
        // 绕开自身。因为我们本来就是要便面修改的
        if (!CollectionUtil.isEmpty(associateSavers)) {
            // The current composite is removed from the list by id (Objects.equals allows a null
            // id); if nothing else remains, the edit runs without a dialog.
            Iterator<PageUninstallListSaver> iterator = associateSavers.iterator();
            while (iterator.hasNext()) {
                if (Objects.equals(iterator.next().getId(), originalSaver.getId())) {
                    iterator.remove();
                }
            }
        }
        if (CollectionUtil.isEmpty(associateSavers)) {
            modifyAction.run();
        } else {
            List<PageUninstallListSaver> finalAssociateSavers = associateSavers;
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    if (isClone) {
                        return "确认克隆";
                    }
                    return "确认修改";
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
                public String getMessage() {
                    // An edit lists the affected composites. A clone only warns that it adds a new
                    // entry visible in all composites and cannot be undone even if this screen is
                    // left unsaved.
                    StringBuilder messageSb = new StringBuilder();
                    if (!isClone) {
                        messageSb.append("编辑配置会影响所有用到这条配置的屏蔽页面组合，包括：");
                        for (PageUninstallListSaver s : finalAssociateSavers) {
                            messageSb.append("\n● ")
                                    .append(s.getName());
                        }
                        messageSb.append("\n\n即使不保存此次屏蔽页面组合，编辑操作也无法撤回，确认修改吗？");
                    } else {
                        messageSb.append("克隆配置会在所有屏蔽页面组合中生成一条新的配置");
                        messageSb.append("\n\n即使不保存此次屏蔽页面组合，克隆操作也无法撤回，确认克隆吗？");
                    }
                    return messageSb.toString();
                }

                @Override
                public void onPositiveClick() {
                    modifyAction.run();
                }
            });
        }
    }

    // 保存前设置比上次更严格
    public final boolean canSaveSettings() {
        // Compares each row that was in use when loaded with its snapshot via compareStrick.
        // isModify ends true only if every compared score is non-negative, and stays true when
        // nothing was in use. Weakened rows are named by itemIndex with their messages, and the
        // final decision is passed to checkStrictness together with saveCreateId.
        int strickTestCount = 0;
        boolean isModify = true;
        StringBuilder message = new StringBuilder();
        for (DiyUninstallItem entry : allItems) {
            if (entry.isHeader) {
                continue;
            }
            // Rows not in use at load time are skipped, so turning on a previously unused row
            // never blocks saving.
            boolean isUseNow = entry.originalPageUninstall.getIsUse() || entry.originalPageUninstall.getIsUseInMonitor() || entry.originalPageUninstall.getIsUseInPunish() ? true : false;
            if (!isUseNow) {
                continue;
            }
            SituationScore situationScore = entry.pageUninstall.compareStrick(entry.originalPageUninstall);
            // The first compared row sets the result and later ones can only clear it; a single
            // weakened row makes isModify false.
            if (strickTestCount == 0) {
                isModify = situationScore.isNonNegative();
            } else {
                isModify = isModify && situationScore.isNonNegative();
            }
            if (!situationScore.isNonNegative()) {
                message.append("\n● 第" + entry.itemIndex + "条配置");
                // A score of Integer.MIN_VALUE lists all of its messages as possibly weaker; any
                // other negative score lists only its negative messages.
                if (situationScore.getValue() != Integer.MIN_VALUE) {
                    List<String> messages = situationScore.getNegativeMessages();
                    if (!CollectionUtil.isEmpty(messages)) {
                        message.append("\n\t\t - 变弱的设置：" + "\n\t\t\t\t - " + StringUtil.joinWithSeparator("\n\t\t\t\t - ", messages));
                    }
                } else if (situationScore.getValue() == Integer.MIN_VALUE) {
                    List<String> messages = situationScore.getMessages();
                    if (!CollectionUtil.isEmpty(messages)) {
                        message.append("\n\t\t - 可能变弱的设置：" + "\n\t\t\t\t - " + StringUtil.joinWithSeparator("\n\t\t\t\t - ", messages));
                    }
                }
            }
            strickTestCount++;
        }
        String messageStr = "设置只能增强强度，否则不能保存\n\n请修改：\n" + message;
        if (!BaseAddISituationHandlerActivity.checkStrictness(this, saveCreateId, isModify, messageStr, true)) {
            return false;
        }
        return true;
    }

    /**
     * Hands this activity's current intent to IntentRouter.forward.
     */
    public final void openFilterPageEditor(DiyUninstallSaver saver) {
        IntentRouter.forward(this, getIntent());
    }

    /**
     * Binds the toolbar, name field, side bar, list and add button. It must run after onCreate has
     * set isGlobalMode and editingSaver, and before reloadItems, which needs the adapter and side
     * bar created here.
     */
    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_done_black_cn);
        if (isGlobalMode) {
            getSupportActionBar().setTitle(R.string.page_uninstall_global_setting);
        } else {
            getSupportActionBar().setTitle(R.string.check_page_uninstall_setting_groups);
        }
        pageNameEdit = findViewById(R.id.page_uninstall_name);
        sideBar = findViewById(R.id.side_bar);
        // Global mode hides the name row and fixes the name to the global title. A composite uses
        // "title-createId" as hint and as the default text, with a button that clears the field.
        if (isGlobalMode) {
            findViewById(R.id.name_layout).setVisibility(View.GONE);
            pageNameEdit.setHint(R.string.page_uninstall_global_setting);

            pageNameEdit.setText(R.string.page_uninstall_global_setting);
        } else {
            String pageName = editingSaver.getName();
            String hintText = getString(R.string.title_page_uninstall_list) + "-" + editingSaver.getCreateId();
            pageNameEdit.setHint(hintText);
            if (TextUtils.isEmpty(pageName)) {
                pageNameEdit.setText(hintText);
            } else {
                pageNameEdit.setText(pageName);
            }
            View clearPageNameButton = findViewById(R.id.content_delete);
            clearPageNameButton.setOnClickListener(v -> pageNameEdit.setText(""));
        }
        emptyStub = findViewById(R.id.empty_stub);
        switchHintCard = findViewById(R.id.open_switch_hint_card);
        recyclerView = findViewById(R.id.punish_white_list_group);
        // The 120 dp bottom padding leaves room below the last row.
        recyclerView.setPadding(0, (int) DensityUtil.dp2px(16), 0, (int) DensityUtil.dp2px(120));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps the side bar's highlighted letter in step with scrolling by reading the header, if
        // any, at the first visible position of filteredItems.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 获取当前可见的第一个item位置
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Positions are checked against filteredItems, because the layout manager can
                // report -1 or a position from before a filter change.
                if (CollectionUtil.size(filteredItems) > firstVisibleItemPosition && firstVisibleItemPosition >= 0) {
                    // 第一个可见的是应用标题时，同步侧边栏的当前字母
                    DiyUninstallItem firstVisibleItem = filteredItems.get(firstVisibleItemPosition);
                    if (firstVisibleItem != null && firstVisibleItem.isHeader) {
                        Pair<String, String> header = firstVisibleItem.header;
                        sideBar.setCurrentLetter(header);
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new DiyUninstallAdapter(this);
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        addFab = findViewById(R.id.group_add);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button's popup offers adding a page, a global keyword entry, or preset
                // pages; every choice is gated on membership like the row menu.
                PopupMenu menu = new PopupMenu(v.getContext(), v);
                menu.getMenuInflater().inflate(R.menu.diy_uninstall_fab_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (!WePayManager.getInstance().isMember()) {
                            // 非会员不能使用
                            VipDescHelper.showPurchase(DiyUninstallListActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_page_uninstall);
                            return true;
                        }
                        int id = item.getItemId();
                        // Only the keyword path uses this callback; each new saver goes through
                        // saveNewFilter's keyword checks before it is stored.
                        Callback2<DiyUninstallSaver> saveCallback = saver -> saveNewFilter(saver);
                        if (id == R.id.add_filter_page) {
                            openFilterPageEditor(null);
                        } else if (id == R.id.add_filter_text) {
                            // The stored flag defaults to true, so the editor opens directly
                            // unless the flag was stored as false; only then does the warning
                            // about capturing text on every page appear first, and confirming it
                            // stores true.
                            if (PrefUtil.getBoolean("had_show_add_filter_text_hint", true)) {
                                ToastUtil2.show("请添加全局关键字");
                                showEditDialog(null, saveCallback);
                            } else {
                                DialogUtil.showCallbackDialogForActivity(DiyUninstallListActivity.this, new DialogUtil.DefaultDialogCallback() {

                                    @Override
                                    public String getPositiveText() {
                                        return getString(R.string.confirm_known);
                                    }

                                    @Override
                                    public String getNegativeText() {
                                        return getString(R.string.cancel);
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        PrefUtil.putValue("had_show_add_filter_text_hint", true);
                                        ToastUtil2.show("请输入全局关键字");
                                        showEditDialog(null, saveCallback);
                                    }

                                    @Override
                                    public String getTitle() {
                                        return "全局屏蔽关键字";
                                    }

                                    @Override
                                    public String getMessage() {
                                        return ("本功能通过辅助服务抓取【所有页面】上的文字，有可能引起手机耗电、卡顿。\n\n建议优先尝试使用【手动添加屏蔽页面】功能！");
                                    }
                                });
                            }
                        } else if (id == R.id.add_filter_page_preset) {
                            // One-shot result listener: it acts only on request code 10010 and
                            // unregisters itself after that result, whether the picker returned OK
                            // or not.
                            PreferenceManager.OnActivityResultListener listener = new PreferenceManager.OnActivityResultListener() {
                                @Override
                                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // Presets arrive as a JSON array in the extra; each is saved
                                    // fully off with punish type -1, so importing never activates
                                    // anything until the user turns it on.
                                    if (requestCode == 10010) {
                                        if (resultCode == RESULT_OK) {
                                            List<DiyUninstallSaver> savers = JSON.parseArray(data.getStringExtra("extra_selected_preset_page_uninstall_json"), DiyUninstallSaver.class);
                                            if (savers != null) {
                                                for (DiyUninstallSaver applySaver : savers) {
                                                    applySaver.setName(applySaver.getName());
                                                    applySaver.setDeviceInfo(applySaver.getDeviceInfo());
                                                    applySaver.setRealClassName(applySaver.getRealClassName());
                                                    applySaver.setContentJson(applySaver.getContentJson());
                                                    applySaver.setPackageName(applySaver.getPackageName());
                                                    applySaver.setIsUse(false);
                                                    applySaver.setIsUseInPunish(false);
                                                    applySaver.setIsUseInMonitor(false);
                                                    applySaver.setNotInPausePunish(false);
                                                    applySaver.setIncludeRest(false);
                                                    applySaver.setPunishType(-1);
                                                    applySaver.saveToDbAndCloud();
                                                }
                                                ToastUtil2.show("已保存" + savers.size() + "个常见页面，可以进一步编辑");
                                                reloadItems();
                                            }
                                        }
                                        // 解注册
                                        removeActivityResultListener(this);
                                    }
                                    return false;
                                }
                            };
                            // The listener is registered before the picker starts, so the result
                            // is not missed.
                            addActivityResultListener(listener);
                            Intent intent = new Intent(DiyUninstallListActivity.this, SelectPresetPageUninstallActivity.class);
                            startActivityForResult(intent, 10010);
                        }
                        return true;
                    }

                    // Refuses a saver with no keywords and warns for fewer than 3, then stores it
                    // and reloads so it appears as a row.
                    private void saveNewFilter(DiyUninstallSaver newBie) {
                        List<String> uninstallPageText = newBie.convertToList();
                        if (uninstallPageText.size() == 0) {
                            ToastUtil2.show("关键字不能为空，否则将无法使用手机");
                            return;
                        } else if (uninstallPageText.size() < 3) {
                            ToastUtil2.showWithDuration("关键字太少或词组太少容易引起误杀，请谨慎设置", 1);
                        }
                        newBie.saveToDbAndCloud();
                        ToastUtil2.show("已保存");
                        reloadItems();
                    }
                });
                menu.show();
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_diy_uninstall_list);
        createId = getIntent().getLongExtra("punish_white_list_create_id", -1);
        saveCreateId = getIntent().getBooleanExtra("punish_white_list_save_create_id", false);
        // Global mode is exactly create id 1 without saveCreateId; create id 1 with saveCreateId
        // edits a copy instead.
        isGlobalMode = createId == 1 && !saveCreateId;
        if (createId == -1) {
            ToastUtil2.show("参数错误！");
            finish();
            return;
        }
        // -2001 starts a brand-new composite under a generated create id instead of loading one.
        if (createId == -2001L) {
            editingSaver = new PageUninstallListSaver();
            editingSaver.setCreateId(PageUninstallListSaver.generateProperCreateId());
        } else {
            editingSaver = PageUninstallListSaver.loadPageUninstallList(createId);
        }
        // For an existing composite with saveCreateId, saving writes a clone under a new create
        // id, and the loaded composite stays as it was.
        if (createId != -2001L && saveCreateId) {
            originalSaver = editingSaver.clone();
            originalSaver.setCreateId(PageUninstallListSaver.generateProperCreateId());
        } else {
            originalSaver = editingSaver;
        }

        initViews();
        // Only a prompt: the screen stays usable when the user cancels.
        if (!MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance())) {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return getString(R.string.go_to_set);
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    SystemSettingGuides.openPermissionSetting(toolbar, SystemSettingGuides.getAccessibilityGuide());
                }

                @Override
                public String getMessage() {
                    return "屏蔽页面需要开启【辅助服务】权限";
                }
            });
        }

        // Writes false only when the key is absent, so an existing value is never overwritten.
        if (!PreferenceHelper.contains("both_tag_is_anti_uninstall")) {
            PreferenceHelper.putValue("both_tag_is_anti_uninstall", false);
        }

        // 加载数据
        reloadItems();
    }

    /**
     * Sets up the search view, the bulk-action and help items, and hides the all-apps item. It
     * ends by calling updateMenuForSelectMode, whose earlier calls from reloadItems returned early
     * because helpItem was still null.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.monitor_black_activity_menu, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) PrivacyServiceHooker
                    .hookActivityGetSystemService(this, Context.SEARCH_SERVICE);
            final SearchView searchView = (SearchView) menu.findItem(R.id.ab_search)
                    .getActionView();
            SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView
                    .findViewById(cn.leancloud.R.id.search_src_text);
            theTextArea.setTextColor(getResources().getColor(R.color.primary_text));
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Filtering runs on every text change, not on submit; closing the search
                    // clears the filter.
                    filterItems(searchView.getQuery().toString());
                    return true;
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    filterItems("");
                    return false;
                }
            });
            tintIcon(this, ((ImageView) searchView
                    .findViewById(cn.leancloud.R.id.search_mag_icon)).getDrawable());
            tintIcon(this, ((ImageView) searchView
                    .findViewById(cn.leancloud.R.id.search_close_btn)).getDrawable());
        } else {
            MenuItem searchItem = menu.findItem(R.id.ab_search);
            searchItem.setVisible(false);
        }

        selectAllItem = menu.findItem(R.id.select_all);
        selectItem = menu.findItem(R.id.setSelection);
        selectItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DialogUtil.showSingleChoiceDialog(DiyUninstallListActivity.this, new DialogUtil.SingleChoiceCallback() {
                    @Override
                    public int getSelectedIndex() {
                        return 0;
                    }

                    @Override
                    public String getTitle() {
                        return "要对这些配置做什么操作";
                    }

                    @Override
                    public CharSequence[] getItems() {
                        // The index chosen here is dispatched in validateSelection: 0 scope, 1
                        // effect, 2 delete.
                        return new CharSequence[]{"设置生效范围", "设置触发效果", "删除"};
                    }

                    @Override
                    public String getPositiveText() {
                        return DiyUninstallListActivity.this.getString(R.string.confirm);
                    }

                    @Override
                    public String getNegativeText() {
                        return DiyUninstallListActivity.this.getString(R.string.cancel);
                    }

                    @Override
                    public boolean validateSelection(int i) {
                        // Every action works on the adapter's current selection, which can include
                        // header rows; each handler skips them.
                        if (i == 2) {
                            confirmDelete(adapter.getSelectedItems());
                        } else if (i == 1) {
                            showPunishTypeMenu();
                        } else if (i == 0) {
                            showUseTypeMenu();
                        }
                        return true;
                    }

                    @Override
                    public void onItemChecked(int i, boolean b) {
                    }
                });
                return true;
            }
        });
        helpItem = menu.findItem(R.id.action_help);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                GuideUtil.showMessage(DiyUninstallListActivity.this, "【屏蔽特定页面】：对指定APP的指定页面判断关键字，当该页面出现这些关键字时，触发屏蔽页面（建议优先使用本项）\n\n【屏蔽APP所有页面】：对指定APP的所有页面判断关键字，当该页面出现这些关键字时，触发屏蔽页面（在编辑屏蔽配置的时候删除页面，即是屏蔽此APP所有页面）\n\n【全局屏蔽关键字】：当打开的任何页面中出现这些关键字时，触发屏蔽页面，可能引起耗电和卡顿，请勿大量使用（在编辑屏蔽配置的时候删除应用，即是全局屏蔽关键词）");
                return true;
            }
        });



        MenuItem showAllApps = menu.findItem(R.id.show_all_apps);
        showAllApps.setVisible(false);

        updateMenuForSelectMode(false);

        tintToolbar(this, toolbar);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles a new launch of the already running screen. The same create id and saveCreateId as
     * stored in onCreate only reloads, which keeps on-screen edits through the merge in
     * reloadItems; different extras rebuild the savers before reloading.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        long createId = getIntent().getLongExtra("punish_white_list_create_id", -1);
        boolean saveCreateId = getIntent().getBooleanExtra("punish_white_list_save_create_id", false);
        isGlobalMode = createId == 1 && !saveCreateId;
        if (createId == -1) {
            ToastUtil2.show("参数错误！");
            finish();
            return;
        }
        if (createId == this.createId && saveCreateId == this.saveCreateId) {
            reloadItems();
        } else {
            if (createId == -2001L) {
                editingSaver = new PageUninstallListSaver();
                editingSaver.setCreateId(PageUninstallListSaver.generateProperCreateId());
            } else {
                editingSaver = PageUninstallListSaver.loadPageUninstallList(createId);
            }
            // Here the copy target for an existing composite with saveCreateId is a new empty
            // saver under a generated create id.
            if (createId != -2001L && saveCreateId) {
                originalSaver = new PageUninstallListSaver();
                originalSaver.setCreateId(PageUninstallListSaver.generateProperCreateId());
            } else {
                originalSaver = editingSaver;
            }

            reloadItems();
        }

    }

    /**
     * The switch hints are rebuilt each time the screen becomes visible, so changes made in the
     * permission or settings screens show on return.
     */
    @Override
    public void onStart() {
        super.onStart();
        switchHintCard.setSwitchDatas(OpenSwitchHintCard.getBlockPageSwitches(this, toolbar, isGlobalMode));
    }

    /**
     * Effect picker applying one choice to a list of rows. Index 0 sets punish type -1, index 2
     * sets 0, and any other index opens a duration picker whose result in seconds becomes the
     * punish type.
     */
    static class PunishTypeBuilder extends SimpleDialog.Builder {
        public final DiyUninstallListActivity activity;
        public final List items;

        public PunishTypeBuilder(DiyUninstallListActivity activity, int position, List items) {
            super(position);
            this.activity = activity;
            this.items = items;
        }

        /**
         * Writes the value into every non-header row, then leaves select mode and redraws; nothing
         * is saved until saveSettings.
         */
        public final void applyPunishType(int phase) {
            for (DiyUninstallItem item : (List<DiyUninstallItem>) items) {
                if (item.isHeader)
                    continue;
                item.pageUninstall.setPunishType(phase);
            }
            activity.updateMenuForSelectMode(false);
            activity.adapter.setSelectMode(false);
            activity.adapter.notifyDataSetChanged();
        }

        @Override
        public void onNegativeActionClicked(DialogFragment dialogFragment) {
            super.onNegativeActionClicked(dialogFragment);
        }

        @Override
        public void onPositiveActionClicked(final DialogFragment dialogFragment) {
            // Running tasks and an active punishment block any change; both checks come before the
            // selection is applied.
            final int phase = getSelectedIndex();
            if(!DelayTaskUtil.canRunTask(activity.toolbar))
                return;
            //在执行的时候，不允许操作。
            if (PunishState.isPunishing()) {
                ToastUtil.show(activity.toolbar, R.string.detail_set_set_in_punish);
                return;
            }
            if (phase == 0) {
                applyPunishType(-1);
            } else if (phase == 2) {
                applyPunishType(0);
            } else {
                WheelViewDialogUtil.showThreeWheelPicker(activity, "请选择屏保时长", "屏蔽页面屏保中会屏蔽所有操作，不能暂停、不能跳过、不能使用白名单", 0, 0, 30, new PunishTypeBuilder.DurationPickerListener(this));
            }

            super.onPositiveActionClicked(dialogFragment);
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            dialog.layoutParams(-1, -2);
        }

        static class DurationPickerListener implements ThreeWheelPicker.OnResultListener {
            public final PunishTypeBuilder builder;

            public DurationPickerListener(PunishTypeBuilder builder) {
                this.builder = builder;
            }

            @Override
            public void onValueChanged(int left, int middle, int right) {

            }

            @Override
            public void onResult(int left, int middle, int right) {
                // Converts hours, minutes and seconds to seconds: 1 h 2 min 3 s gives 3600 + 120 +
                // 3 = 3723.
                builder.applyPunishType(left * 60 * 60 + middle * 60 + right);
            }

            @Override
            public void onCancel() {

            }
        }
    }
}
