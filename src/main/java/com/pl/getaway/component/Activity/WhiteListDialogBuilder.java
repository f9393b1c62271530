/*
 * Builds the dialog that lists every stored screen-saver whitelist for the pomodoro start screen.
 * onBuildDone binds the views, fills the adapter through loadWhiteListItems and wires the clear
 * row. Item taps go to WhiteListItemListener, the clear row to ClearWhiteListClickListener, and
 * both update the activity's handler and then dismiss the stored dialog. The positive action opens
 * the whitelist editor instead.
 */
package com.pl.getaway.component.Activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.component.Activity.listgroup.item.GroupEmptyItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupIndicatorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalItem;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListGroupActivity;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.CollectionUtil;
import app.shared.ListItem;
import app.shared.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class WhiteListDialogBuilder extends SimpleDialog.Builder {
    /**
     * Set in onBuildDone. The listeners call dismiss on it, so they only work after the dialog is
     * built.
     */
    public Dialog dialog;
    public BaseListGroupAdapter listAdapter;
    public SwipeMenuRecyclerView whiteListView;
    public View clearWhiteListLayout;
    public final PomoManuallyStartActivity activity;
    public GroupNormalItem.ItemActionListener<PunishWhiteListSaver> itemListener;

    WhiteListDialogBuilder(PomoManuallyStartActivity activity) {
        this.activity = activity;

        itemListener = new WhiteListItemListener(this);
    }

    /**
     * Shows the whitelist intro text together with its query word.
     */
    private void showWhiteListGuide(View view) {
        GuideUtil.showMessageWithOptions(activity, "屏保白名单",
                activity.getString(R.string.punish_white_intro_msg),
                activity.getString(R.string.query_word_punish_white));
    }

    /**
     * Lists are sorted by the pinyin of their names. An empty list shows one empty item. Otherwise
     * two indicator rows are added, and each list is placed under one of them.
     */
    public final void loadWhiteListItems() {
        List<ListItem> items = new ArrayList<>();
        // 加载所有白名单
        List<PunishWhiteListSaver> all = PunishWhiteListSaver.getAllPunishWhiteListSavers();
        // 按照名字排序
        Collections.sort(all, new Comparator<PunishWhiteListSaver>() {
            @Override
            public int compare(PunishWhiteListSaver o1, PunishWhiteListSaver o2) {
                String o1Name = o1.getName();
                String o2Name = o2.getName();

                if (!TextUtils.isEmpty(o1Name)) {
                    if (!TextUtils.isEmpty(o2Name)) {
                        return PinyinConverter.getInstance().toPinyin(o1Name).compareTo(PinyinConverter.getInstance().toPinyin(o2Name));
                    } else {
                        return -PinyinConverter.getInstance().toPinyin(o1Name).compareTo("");
                    }
                } else {
                    if (!TextUtils.isEmpty(o2Name)) {
                        return -"".compareTo(PinyinConverter.getInstance().toPinyin(o2Name));
                    } else {
                        return 0;
                    }
                }
            }
        });
        if (CollectionUtil.isEmpty(all)) {
            items.add(new GroupEmptyItem(activity));
        } else {
            String strLevelTag = "基础";
            // 分隔符
            items.add(new GroupIndicatorItem(activity, strLevelTag + "屏保白名单"
                    , "基础的" + "屏保白名单" + "，本条设置不能被删除(其中的白名单内容可以被删除和修改)，" +
                    "普通会员会员默认使用这条设置！"));
            items.add(
                    new GroupIndicatorItem(activity, "高级会员" + "屏保白名单", "高级会员" + "可以创建多个" + "屏保白名单" + "列表，如果高级会员到期了，这些设置将失效，会自动切换成使用基础的" + "屏保白名单" + "！")
            );
            // The list with create id 1 is inserted right after the first indicator, and every
            // other list is appended after the second. For sorted [B, id1, C]: [ind1, ind2, B],
            // then [ind1, id1, ind2, B], then C is appended.
            for (int i = 0; i < all.size(); i++) {
                PunishWhiteListSaver saver = all.get(i);
                // the default list (id 1) goes right below the first indicator
                if (saver.getCreateId() == 1) {
                    items.add(1, createSaverItem(saver));
                } else {
                    items.add(createSaverItem(saver));
                }
            }
        }
        listAdapter.setItems(items);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        super.onPositiveActionClicked(dialogFragment);
        // Opens the whitelist group screen in edit mode. The whitelist chosen for this task stays
        // as it was.
        BaseListGroupActivity.startEditMode(activity, PunishWhiteListGroupActivity.class);
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {
        super.onNegativeActionClicked(dialogFragment);
    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialogFragment) {
        super.onNeutralActionClicked(dialogFragment);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        this.dialog = dialog;
        // -1 and -2 are the layout constants for matching the parent's width and wrapping the
        // content's height.
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        whiteListView = dialog.findViewById(R.id.punish_white_list);
        clearWhiteListLayout = dialog.findViewById(R.id.clear_white_list_layout);

        // set title
        TextView titleView = dialog.findViewById(cn.leancloud.R.id.title);
        titleView.setText("点击选择屏保白名单");
        dialog.findViewById(R.id.icon_hint).setOnClickListener((View view) -> showWhiteListGuide(view));

        whiteListView.setLayoutManager(new LinearLayoutManager(activity));

        listAdapter = new BaseListGroupAdapter();
        loadWhiteListItems();
        // Swipe menus, swipe and drag are turned off, so items only respond to taps.
        whiteListView.setSwipeMenuCreator(null);
        whiteListView.setItemViewSwipeEnabled(false);
        whiteListView.setLongPressDragEnabled(false);
        whiteListView.setSwipeMenuItemClickListener(null);
        //noinspection unchecked
        whiteListView.setAdapter(listAdapter);

        whiteListView.setNestedScrollingEnabled(true);
        // The clear row sets the whitelist to -1 through ClearWhiteListClickListener.
        clearWhiteListLayout.setOnClickListener(new ClearWhiteListClickListener(this));
    }


    @NonNull
    public GroupNormalItem createSaverItem(PunishWhiteListSaver saver) {
        return new GroupNormalItem<>(activity, saver, true, false, itemListener);
    }
}
