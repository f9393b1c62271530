/*
 * Backs the screen that lists blocked-page combinations. Each combination is a
 * PageUninstallListSaver identified by its create id, and id 1 is the global entry that the base
 * class falls back to. Pomodoro, punish and sleep situation handlers reference a combination by
 * storing that create id, so binding, lookup and unbinding all go through that id. The base class
 * calls the overrides here to load, create, render and describe the entries, and to edit them.
 */
package com.pl.getaway.component.fragment.labs.page;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.listgroup.item.GroupPageUninstallItem;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.WePayManager;

import app.shared.ToastUtil2;
import app.shared.PunishSituationManager;
import app.shared.SleepSituationManager;
import app.shared.CollectionUtil;
import app.shared.ListItem;
import app.shared.PomodoroSituationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageUninstallListGroupActivity extends BaseListGroupActivity<PageUninstallListSaver> {

    public PageUninstallListGroupActivity() {
        this.pageType = 5;
        this.listTypeName = GetAwayApplication.getInstance().getString(R.string.title_page_uninstall_list);
        // Both VIP fields get the same item type, so the membership dialog in showVipGateIfNeeded
        // describes the same feature as the rest of the screen.
        this.vipInfo = this.vipInfoAlt = VipDescHelper.VipItemType.setting_page_uninstall;
    }

    /**
     * Scans the pomodoro, punish and sleep managers in that order and keeps each handler whose
     * stored saver id equals the group's create id. The result keeps that order and is empty when
     * nothing matches, for example when none of the three managers has any handlers.
     */
    public static List<BaseSituationHandler> getBoundSituationHandlers(PageUninstallListSaver groupItem) {
        List<BaseSituationHandler> handlers = new ArrayList<>();
        List<PomodoroSituationHandler> pomodoroList = PomodoroSituationManager.getInstance().getSituationHandlers();
        List<PunishSituationHandler> punishList = PunishSituationManager.getInstance().getSituationHandlers();
        List<SleepSituationHandler> sleepList = SleepSituationManager.getInstance().getSituationHandlers();
        if (!CollectionUtil.isEmpty(pomodoroList)) {
            for (PomodoroSituationHandler handler : pomodoroList) {
                if (handler.getPageUninstallListSaverId() == groupItem.getCreateId()) {
                    handlers.add(handler);
                }
            }
        }

        if (!CollectionUtil.isEmpty(punishList)) {
            for (PunishSituationHandler handler : punishList) {
                if (handler.getPageUninstallListSaverId() == groupItem.getCreateId()) {
                    handlers.add(handler);
                }
            }
        }

        if (!CollectionUtil.isEmpty(sleepList)) {
            for (SleepSituationHandler handler : sleepList) {
                if (handler.getPageUninstallListSaverId() == groupItem.getCreateId()) {
                    handlers.add(handler);
                }
            }
        }
        return handlers;
    }

    @Override
    public void startEditing(long createId, boolean isClone) {
        // create id 1 is the global list, which cannot be cloned
        if (createId == 1L && isClone) {
            ToastUtil2.show("全局屏蔽页面组合不支持克隆");
            return;
        }
        // Every other edit or clone request, including plain editing of the global entry, opens
        // the shared editor with the id and clone flag unchanged.
        DiyUninstallListActivity.openPageUninstall(this, createId, isClone);
    }

    @Override
    @NonNull public ListItem createItem(PageUninstallListSaver groupItem) {
        // The row is drawn as selected only when its create id equals selectedCreateId, so at most
        // one id is highlighted at a time.
        return new GroupPageUninstallItem<>(this, groupItem, editMode, groupItem.getCreateId() == selectedCreateId, normalItemListener);
    }

    @NonNull
    @Override
    public List<BaseSituationHandler> getSituationHandlers(PageUninstallListSaver item) {
        // Uses the same id match as the static helper, so callers inside and outside this screen
        // see the same bindings.
        return getBoundSituationHandlers(item);
    }

    @Override
    public PageUninstallListSaver createDefaultItem() {
        PageUninstallListSaver appUninstallListSaver = new PageUninstallListSaver();
        // The default entry always takes create id 1, the global id that startEditing refuses to
        // clone. It is saved both locally and to the cloud before it is returned to the caller.
        appUninstallListSaver.setCreateId(1L);
        appUninstallListSaver.saveToDbAndCloud();
        return appUninstallListSaver;
    }

    @Override
    public List<PageUninstallListSaver> loadItems() {
        return PageUninstallListSaver.getAllPageUninstallListSavers();
    }

    @NonNull
    @Override
    public String getBasicDescription() {
        // Tells the user that the global entry cannot be deleted, although its contents can still
        // be edited.
        return "全局的"+listTypeName+"，本条设置不能被删除(其中的内容可以被删除和修改)，防卸载中默认使用这条设置！\n\n" +
                "注意：所有屏蔽页面组合的【屏蔽配置】都是一样的，可以定制的是【生效范围】和【屏蔽效果】\n\n" +
                "如果想定制【屏蔽配置】，可以创建多条配置，分别设置生效范围";
    }

    @NonNull
    @Override
    public String getBasicTitle() {
        return "全局"+listTypeName;
    }

    @NonNull
    @Override
    public String getDeleteInUseMessage() {
        return getResources().getString(R.string.delete_page_uninstall_msg_in_use);
    }

    @Override
    public String getGuideTitle() {
        return "屏蔽页面可以对按页面和关键词屏蔽页面，比较复杂\n\n请务必先测试效果，避免影响正常使用\n\n可以先查看帮助，和“" + getString(R.string.introduction) + "”";
    }

    @NonNull
    @Override
    public String getCurrentUsageHint() {
        // Membership is checked again on every call, so the hint follows the current membership
        // state.
        return WePayManager.getInstance().isMember()
                ? "高级会员可以使用【"+listTypeName+"】" : "普通会员不能使用【"+listTypeName+"】";
    }

    @NonNull
    @Override
    public String getVipMultiListHint() {
        return "高级会员可以创建多个"+listTypeName+"列表，绑定到不同的任务上，如果高级会员到期了，这些设置将失效，自动切换成不使用"+listTypeName+"！\n\n注意：所有屏蔽页面组合的【屏蔽配置】都是一样的，可以定制的是【生效范围】和【屏蔽效果】\n\n" +
                "如果想定制【屏蔽配置】，可以创建多条配置，分别设置生效范围";
    }

    @NonNull
    @Override
    public String getVipTitle() {
        return "更多"+listTypeName;
    }

    @Override
    public void unbindHandler(BaseSituationHandler handler) {
        // Setting -1 means the handler no longer matches any saver with a real create id in
        // getBoundSituationHandlers.
        handler.setPageUninstallId(-1L);
    }

    /**
     * Returns true after showing the purchase dialog to a non-member, which tells the caller to
     * stop. Members get false and continue without any dialog.
     */
    public boolean showVipGateIfNeeded(long createId, boolean isClone) {
        if (!WePayManager.getInstance().isMember()) {
            VipDescHelper.showDescDialogWithButton(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, vipInfoAlt, true, null, null);
            return true;
        }
        return false;
    }
}
