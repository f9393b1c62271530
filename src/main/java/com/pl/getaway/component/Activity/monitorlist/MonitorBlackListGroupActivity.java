/*
 * Supplies the monitor blacklist pages to the shared list-group screen: which page type and VIP
 * items it uses, how items are loaded, created and edited, and which punish handlers are bound to
 * a list. A punish handler is bound to a list when its stored list id equals the list's create id.
 * Unbinding sets that id back to 1, which is the create id that createDefaultItem gives to new
 * lists.
 */
package com.pl.getaway.component.Activity.monitorlist;

import androidx.annotation.NonNull;

import app.shared.CollectionUtil;
import app.shared.PunishSituationManager;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;

import java.util.ArrayList;
import java.util.List;

public class MonitorBlackListGroupActivity extends BaseListGroupActivity<MonitorBlackListSaver> {
    @Override
    public void startEditing(long projectId, boolean isNew) {
        MonitorBlackListActivity.launch(this, projectId, isNew);
    }

    @Override
    public MonitorBlackListSaver createDefaultItem() {
        // The new list is stored in the database and cloud before it is returned, with create id
        // 1.
        MonitorBlackListSaver newSaver = new MonitorBlackListSaver();
        newSaver.setCreateId(1L);
        newSaver.saveToDbAndCloud();
        return newSaver;
    }

    @Override
    public List<MonitorBlackListSaver> loadItems() {
        return MonitorBlackListSaver.getAllMonitorBlackListSavers();
    }

    @Override
    public String getGuideTitle() {
        return "APP监督可以对每个APP分别设置监督方式，比较复杂\n" +
                "\n" +
                "请先熟悉手机控的监督功能，看懂说明以后再设置\n" +
                "\n" +
                "可以先查看帮助，和“" + getString(R.string.introduction) + "”";
    }

    /**
     * The base activity reads these fields, so they are set in the constructor before any of its
     * lifecycle code runs.
     */
    public MonitorBlackListGroupActivity() {
        pageType = 3;
        listTypeName = GetAwayApplication.getInstance().getString(R.string.title_monitor_black_list);
        vipInfo = VipDescHelper.VipItemType.punish_app_monitor_unlimite;
        vipInfoAlt = VipDescHelper.VipItemType.punish_job_bind_app_monitor;
    }

    @NonNull
    @Override
    public List<BaseSituationHandler> getSituationHandlers(MonitorBlackListSaver item) {
        return collectHandlers(item);
    }

    @Override
    public void unbindHandler(BaseSituationHandler handler) {
        // Handlers of other types are left untouched.
        if (handler instanceof PunishSituationHandler) {
            ((PunishSituationHandler) handler).setMonitorBlackId(1L);
        }
    }

    /**
     * This scans every punish handler from the manager and keeps those whose monitor list id
     * equals the saver's create id. It returns an empty list when the manager has no handlers, and
     * it never returns null.
     */
    public static List<BaseSituationHandler> collectHandlers(MonitorBlackListSaver saver) {
        List<BaseSituationHandler> handlers = new ArrayList<>();
        List<PunishSituationHandler> handlerList = PunishSituationManager.getInstance().getPunishHandlers();
        if (CollectionUtil.isEmpty(handlerList)) {
            return handlers;
        }
        for (PunishSituationHandler handler : handlerList) {
            if (handler.getMonitorBlackListSaverId() == saver.getCreateId()) {
                handlers.add(handler);
            }
        }
        return handlers;
    }
}
