package com.pl.getaway.component.Activity.listgroup;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pl.getaway.component.Activity.listgroup.item.GroupEmptyItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupIndicatorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalWithDetailItem;
import com.pl.getaway.component.Activity.monitorlist.AppListAdapter;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.ComparableWhiteList;
import app.shared.CollectionUtil;
import app.shared.ListItem;
import app.shared.PinyinConverter;
import app.shared.PunishState;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builder for the group dialog of one app. It holds the per-dialog selection and rebuilds the rows
 * from the owner's current data.
 */
class SelectAppToSetBaseActivity$6 extends SimpleDialog.Builder {
    public boolean selectAllFlag = true;
    /**
     * Selection is matched with contains and remove, so it depends on the groups' equality, and
     * survives when buildItems rebuilds the rows.
     */
    public List<ComparableWhiteList> selectedItems = new ArrayList<>();
    public Dialog dialog;
    public SwipeMenuRecyclerView groupRecyclerView;
    public BaseListGroupAdapter groupAdapter;
    public CheckBox selectAllBox;
    public List<ListItem> groupItems;
    public GroupNormalWithDetailItem.ItemActionListener itemListener = new SelectAppToSetBaseActivity$6$GroupItemListener(this);
    public final SelectAppToSetBaseActivity owner;
    public final boolean selectMode;
    public final AppListAdapter.AppItem appItem;

    public SelectAppToSetBaseActivity$6(SelectAppToSetBaseActivity activity, int id, boolean selectMode, AppListAdapter.AppItem appItem) {
        super(id);
        this.owner = activity;
        this.selectMode = selectMode;
        this.appItem = appItem;
    }

    public static Dialog getDialog(SelectAppToSetBaseActivity$6 builder) {
        return builder.dialog;
    }

    public static List<ComparableWhiteList> getSelectedItems(SelectAppToSetBaseActivity$6 builder) {
        return builder.selectedItems;
    }

    public static void refreshItems(SelectAppToSetBaseActivity$6 builder) {
        builder.buildItems();
    }

    public static BaseListGroupAdapter getGroupAdapter(SelectAppToSetBaseActivity$6 builder) {
        return builder.groupAdapter;
    }

    @NonNull
    public GroupNormalWithDetailItem createItem(ComparableWhiteList punishWhiteList) {
        // An explicit advanced setting for this package wins. Otherwise a plain package-list match
        // becomes a white-list setting, and no match leaves it null.
        List<MonitorBlackListSaver.AdvancedBlackSetting> settingList = punishWhiteList.convertToAdvancedSetting();
        MonitorBlackListSaver.AdvancedBlackSetting setting = null;
        if (!CollectionUtil.isEmpty(settingList)) {
            for (MonitorBlackListSaver.AdvancedBlackSetting s : settingList) {
                if (s != null && TextUtils.equals(s.packageName, appItem.appInfo.packageName)) {
                    setting = s;
                    break;
                }
            }
        }
        List<String> pnames = punishWhiteList.convertToList();
        if (setting == null && !CollectionUtil.isEmpty(pnames)) {
            for (String pn : pnames) {
                if (TextUtils.equals(pn, appItem.appInfo.packageName)) {
                    setting = new MonitorBlackListSaver.AdvancedBlackSetting();
                    setting.packageName = pn;
                    setting.whiteList = true;
                    break;
                }
            }
        }
        return new GroupNormalWithDetailItem<>(owner, punishWhiteList, appItem.appInfo, setting, !selectMode, true, selectedItems.contains(punishWhiteList), itemListener);
    }

    public final void buildItems() {
        String ruleTypeName = owner.groupName;
        groupItems = new ArrayList<>();
        List<ComparableWhiteList> punishWhiteLists = selectMode ? owner.allItems : (List<ComparableWhiteList>) owner.appToItems.get(appItem);
        // Sorting works in place on the owner's list, so allItems or the app's entry gets
        // reordered too. Named groups, by pinyin, come before unnamed ones.
        Collections.sort(punishWhiteLists, new Comparator<ComparableWhiteList>() {
            @Override
            public int compare(ComparableWhiteList o1, ComparableWhiteList o2) {
                String n1 = o1.getName();
                String n2 = o2.getName();
                if (!TextUtils.isEmpty(n1)) {
                    if (!TextUtils.isEmpty(n2)) {
                        return PinyinConverter.getInstance().toPinyin(n1).compareTo(PinyinConverter.getInstance().toPinyin(n2));
                    } else {
                        return -PinyinConverter.getInstance().toPinyin(n1).compareTo("");
                    }
                } else {
                    if (!TextUtils.isEmpty(n2)) {
                        return -"".compareTo(PinyinConverter.getInstance().toPinyin(n2));
                    } else {
                        return 0;
                    }
                }
            }
        });
        if (CollectionUtil.isEmpty(punishWhiteLists)) {
            groupItems.add(new GroupEmptyItem(owner));
        } else {
            // Flags whether each header has been added yet. Index 0 is the basic header, index 1
            // the member header.
            boolean vipIndicatorAdded[] = new boolean[2];
            for (int i = 0; i < punishWhiteLists.size(); i++) {
                ComparableWhiteList punishWhiteList = punishWhiteLists.get(i);
                if (punishWhiteList.getCreateId().longValue() == 1L) {
                    if (!vipIndicatorAdded[0]) {
                        vipIndicatorAdded[0] = true;
                        groupItems.add(0, new GroupIndicatorItem(owner, "基础" + ruleTypeName, "基础的" + ruleTypeName + "，本条设置不能被删除(其中的内容可以被删除和修改)，普通会员会员默认使用这条设置！"));
                    }
                    // Basic items go in just after the basic header at index 1, so they always sit
                    // before the member header. Several basic items therefore end up in reverse
                    // order.
                    groupItems.add(1, createItem(punishWhiteList));
                } else {
                    if (!vipIndicatorAdded[1]) {
                        vipIndicatorAdded[1] = true;
                        groupItems.add(new GroupIndicatorItem(owner, "高级会员" + ruleTypeName, "高级会员可以创建多个" + ruleTypeName + "列表，如果高级会员到期了，这些设置将失效，会自动切换成使用基础的" + ruleTypeName + "！"));
                    }
                    groupItems.add(createItem(punishWhiteList));
                }
            }
        }

        groupAdapter.setItems(groupItems);
    }

    @Override
    public void onNeutralActionClicked(DialogFragment fragment) {
        super.onNeutralActionClicked(fragment);
        if (PunishState.isPunishing()) {
            ToastUtil2.showToast(R.string.detail_set_set_in_punish);
            return;
        }
        if (!DelayTaskUtil.canRunTask(owner.toolbar)) {
            return;
        }
        owner.showSetDialog(appItem, true);
    }

    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        super.onNegativeActionClicked(fragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        // Outside select mode the positive button only closes the dialog.
        if (!selectMode) {
            super.onPositiveActionClicked(fragment);
            return;
        }
        // 多选模式，选择的白名单
        if (CollectionUtil.isEmpty(selectedItems)) {
            ToastUtil2.showErrorToast("至少选择一条" + owner.groupName + "组合");
            return;
        }
        // 多个白名单，还不是会员，则会提示需要会员！
        if (!WePayManager.getInstance().isMember()) {
            for (ComparableWhiteList pw : selectedItems) {
                if (pw.getCreateId().longValue() != 1L) {
                    VipDescHelper.showPurchase(
                            owner,
                            VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                            pw instanceof PunishWhiteListSaver ? VipDescHelper.VipItemType.punish_view_white_list_unlimite : VipDescHelper.VipItemType.punish_app_monitor_unlimite);
                    return;
                }
            }
        }
        super.onPositiveActionClicked(fragment);
        ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
        applicationInfoWrap.appInfo = appItem.appInfo;
        // A newly built wrapper has no setting yet, so a default one is created for the app's
        // package.
        MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = applicationInfoWrap.advancedSetting;
        if (advancedBlackSetting == null) {
            advancedBlackSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
            advancedBlackSetting.packageName = applicationInfoWrap.appInfo.packageName;
        }
        owner.saveItemSettings(selectedItems, applicationInfoWrap, advancedBlackSetting);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // The dialog view exists only now, so the rows are built and bound here, not in the
        // constructor.
        this.dialog = dialog;
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        groupRecyclerView = dialog.findViewById(R.id.punish_white_list);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(owner));
        groupAdapter = new BaseListGroupAdapter();

        buildItems();

        groupRecyclerView.setSwipeMenuCreator(null);
        groupRecyclerView.setItemViewSwipeEnabled(false);
        groupRecyclerView.setLongPressDragEnabled(false);
        groupRecyclerView.setSwipeMenuItemClickListener(null);
        groupRecyclerView.setAdapter(groupAdapter);
        groupRecyclerView.setNestedScrollingEnabled(true);

        TextView hintTv = dialog.findViewById(R.id.hint_tv);
        hintTv.setText("点击每一条查看使用这条" + owner.groupName + "的任务");
        selectAllBox = dialog.findViewById(R.id.select_all);
        // 选择模式
        if (selectMode) {
            hintTv.setVisibility(View.GONE);
            selectAllBox.setVisibility(View.VISIBLE);
            // The checkbox listener is attached only in select mode. In view mode the box stays
            // hidden with no listener.
            selectAllBox.setOnCheckedChangeListener(new SelectAppToSetBaseActivity$6$SelectAllListener(this));
            return;
        }
        hintTv.setVisibility(View.VISIBLE);
        selectAllBox.setVisibility(View.GONE);

    }
}
