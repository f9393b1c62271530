package com.pl.getaway.component.Activity.punishwhiteList;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;

import java.util.ArrayList;
import java.util.List;

import app.shared.CollectionUtil;
import app.shared.PomodoroSituationManager;
import app.shared.PunishSituationManager;
import app.shared.SleepSituationManager;

/**
 * Group page for the screen-saver white lists. Pomodoro, punish and sleep tasks each use one white
 * list through its create id.
 */
public class PunishWhiteListGroupActivity extends BaseListGroupActivity<PunishWhiteListSaver> {

    public PunishWhiteListGroupActivity() {
        pageType = 1;
        listTypeName = GetAwayApplication.getInstance().getString(R.string.title_punish_white_list);
        vipInfo = VipDescHelper.VipItemType.punish_view_white_list_unlimite;
        vipInfoAlt = VipDescHelper.VipItemType.punish_view_white_list_bind_job;
    }

    @Override
    public void startEditing(long createId, boolean isNew) {
        PunishWhiteListActivity.startActivityWithIds(this, createId, isNew);
    }

    @Override
    public PunishWhiteListSaver createDefaultItem() {
        PunishWhiteListSaver saver = new PunishWhiteListSaver();
        saver.setCreateId(BASIC_CREATE_ID);
        saver.saveToDbAndCloud();
        return saver;
    }

    @Override
    public List<PunishWhiteListSaver> loadItems() {
        return PunishWhiteListSaver.getAllPunishWhiteListSavers();
    }

    /**
     * The tasks whose white list is this one; a task without its own choice uses the default list.
     */
    @NonNull
    @Override
    public List<BaseSituationHandler> getSituationHandlers(PunishWhiteListSaver item) {
        return collectHandlers(item);
    }

    /**
     * The pomodoro, punish and sleep tasks that use the given white list.
     */
    @NonNull
    public static List<BaseSituationHandler> collectHandlers(PunishWhiteListSaver item) {
        List<BaseSituationHandler> all = new ArrayList<>();
        List<PomodoroSituationHandler> pomodoros = PomodoroSituationManager.getInstance().getSituationHandlers();
        List<PunishSituationHandler> punishes = PunishSituationManager.getInstance().getSituationHandlers();
        List<SleepSituationHandler> sleeps = SleepSituationManager.getInstance().getSituationHandlers();
        if (!CollectionUtil.isEmpty(pomodoros)) {
            all.addAll(pomodoros);
        }
        if (!CollectionUtil.isEmpty(punishes)) {
            all.addAll(punishes);
        }
        if (!CollectionUtil.isEmpty(sleeps)) {
            all.addAll(sleeps);
        }
        List<BaseSituationHandler> bound = new ArrayList<>();
        for (BaseSituationHandler handler : all) {
            if (handler.getPunishWhiteListSaverId() == item.getCreateId()) {
                bound.add(handler);
            }
        }
        return bound;
    }

    /**
     * Back to the basic list, as a task without a white list of its own would use.
     */
    @Override
    public void unbindHandler(BaseSituationHandler handler) {
        handler.setPunishWhiteId(BASIC_CREATE_ID);
    }
}
