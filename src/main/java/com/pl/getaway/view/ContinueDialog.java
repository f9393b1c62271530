package com.pl.getaway.view;

import android.content.pm.ApplicationInfo;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.DialogUtil;

import app.shared.LazyProvider;
import app.shared.PunishStartEvent;
import app.shared.DelayedRunner;
import de.greenrobot.event.EventBus;
import app.shared.PunishStateEvent;

/**
 * Prompt shown when the phone is locked. Continuing leaves the punish screen and waits for an
 * unlock to retry the whitelist start.
 */
public class ContinueDialog extends DialogUtil.DefaultDialogCallback {
    public final PunishView punishView;
    public final ApplicationInfo info;
    public final int index;
    public final boolean forced;
    public final boolean second;
    public final LazyProvider callback;

    public ContinueDialog(PunishView punishView, ApplicationInfo info, int index, boolean forced, boolean second, LazyProvider callback) {
        this.punishView = punishView;
        this.info = info;
        this.index = index;
        this.forced = forced;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public String getPositiveText() {
        return punishView.getResources().getString(R.string.confirm_continue);
    }

    public static void releaseReceiver(PunishView.ScreenReceiver[] r) {
        r[0].unregisterReceiver(GetAwayApplication.getInstance());
        MonitorHandler.getInstance().setMonitorStateShort(false, false);
    }

    @Override
    public void onPositiveClick() {
        punishView.onClosed();
        MonitorHandler.getInstance().setMonitorState(true, false, true);
        EventBus.getDefault().post(new PunishStartEvent());
        EventBus.getDefault().post(new PunishStateEvent());
        punishView.finishContainer();
        // A one-element array lets the release lambda refer to the receiver before it exists. r[0]
        // must be set before onRelease can run.
        PunishView.ScreenReceiver[] r = new PunishView.ScreenReceiver[1];
        Runnable onRelease = () -> releaseReceiver(r);
        r[0] = punishView.new ScreenReceiver(new ContinueCallback(this, onRelease));
        r[0].registerReceiver(GetAwayApplication.getInstance());
        // If no unlock arrives within 30 seconds, the receiver is released and the short monitor
        // state is cleared.
        DelayedRunner.postDelayed(onRelease, 30000L);
    }

    /**
     * Used to get the dialog title that appears at the top of the dialog window
     *
     * @return the title that appears at the top of the dialog window
     */
    @Override
    public String getTitle() {
        return "请先解锁手机";
    }

    /**
     * Used to get the dialog message that appears under the title of the dialog window
     *
     * @return the message that appears under the title of the dialog window
     */
    @Override
    public String getMessage() {
        return "当前没有解锁手机，无法启动屏保白名单，点击【继续】将跳转到系统锁屏页，请解锁手机后再启动屏保白名单";
    }
}
