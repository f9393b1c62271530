/*
 * Handles a break reported by a deal check as a type code and a reason. On a first pass, types 3
 * and 6 get one delayed re-run of DealBreakChecker.rawRealCheck; every other case shows a toast
 * and a notification, then posts the break through postBreakDealAsync. If the post fails and the
 * same deal is still current, it waits for connectivity and calls call again with the type and
 * reason kept in the shared one-element holders. The checker's dealBreaking flag and
 * breakDisposable carry the state of that wait.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.handler.ConnectivityReceiver;
import com.pl.getaway.util.RxUtils;

import app.shared.BiConsumer;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import app.shared.ToastUtil;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * rawRealCheck passes its isDebouce argument as retried, forceRefreshDeal as immediate and
 * rawRealCheckCalled as retryAllowed. typeHolder and reasonHolder are one-element arrays made by
 * that same call, so values written by call are read back by the connectivity retry.
 */
public class BreakDealCallback implements BiConsumer<Integer, String> {
    public final DealBreakChecker checker;
    public final boolean retried;
    public final boolean immediate;
    public final boolean retryAllowed;
    public final int type;
    public final String reason;
    public final int[] typeHolder;
    public final String[] reasonHolder;

    public BreakDealCallback(
            DealBreakChecker checker,
            boolean retried,
            boolean immediate,
            boolean retryAllowed,
            int type,
            String reason,
            int[] typeHolder,
            String[] reasonHolder
    ) {
        this.checker = checker;
        this.retried = retried;
        this.immediate = immediate;
        this.retryAllowed = retryAllowed;
        this.type = type;
        this.reason = reason;
        this.typeHolder = typeHolder;
        this.reasonHolder = reasonHolder;
    }

    /**
     * The trailing true becomes isDebouce in rawRealCheck, so the callback built there has retried
     * set and posts a repeated type 3 or 6 instead of delaying again. The token and the empty
     * return only satisfy the map step.
     */
    private String runDelayedRealCheck(
            boolean immediate,
            boolean retryAllowed,
            int type,
            String reason,
            Long token
    ) throws Exception {
        DealBreakChecker.runRawRealCheck(checker, immediate, retryAllowed, type, reason, true);
        return "";
    }

    @Override
    public void call(Integer type, String reason) {
        // 后台不稳定、使用量未达标时先延迟复查一次
        if (!retried && type != null && (type == 3 || type == 6)) {
            // The delay is 30 plus nextInt(30), so 30 to 59 seconds. The re-run uses this.type and
            // this.reason from construction, not the arguments of this call.
            Observable.timer(30 + new Random().nextInt(30), TimeUnit.SECONDS)
                    .map(token -> runDelayedRealCheck(
                            immediate,
                            retryAllowed,
                            this.type,
                            this.reason,
                            token
                    ))
                    .take(1L)
                    .subscribe(RxUtils.createLoggingObserver());
            return;
        }

        // Only watchConnectivity sets this back to true, after a failed post.
        DealBreakChecker.setDealBreaking(checker, false);
        // Kept so that onConnectivityRestored can call call again with the same values.
        typeHolder[0] = type;
        reasonHolder[0] = reason;
        ToastUtil.show("检测到违反戒机保证金规定，抵扣保证金");
        GetAwayApplication application = GetAwayApplication.getInstance();
        Intent intent = DealPaymentActivity.createIntent(application, true, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same number, 4443433, is the request code here and is also passed with the
        // notification event; FLAG_UPDATE_CURRENT lets a repeated break reuse the PendingIntent.
        PendingIntent pendingIntent = DealBreakPendingIntentHooker.getActivityHook(application, 4443433, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        EventBus.getDefault().post(new Events.UpdateNotification("检测到违反戒机保证金规定，抵扣保证金", "getaway_account", true, true, false, 4443433, pendingIntent));

        DealPaymentSaver saver = DealBreakChecker.getDealSaver(checker);

        // Runs through the io transformer. Success clears the break state, and any exception from
        // postBreakDeal goes to onRealCheckError.
        checker.postBreakDealAsync(saver, type, reason)
                .compose(RxUtils.observableIoTransformer())
                .subscribe(this::onBreakDealSuccess, this::onRealCheckError);
    }

    /**
     * After the error is reported, deals are reloaded by force. A successful reload lets
     * onDealsReloaded decide whether to wait for the network; a failed reload always waits.
     */
    private void onRealCheckError(Throwable throwable) throws Exception {
        GetAwayApplication.getInstance().reportError(new RuntimeException("DealBreakChecker realCheck error", throwable));
        DealPaymentSaver.getDeals(true)
                .subscribe(RxUtils.createOnNextError(
                        this::onDealsReloaded,
                        this::onRealCheckFailed
                ));
    }

    /**
     * clearBreakTags removes the stored retry type and reason, so breakDeal in the monitor process
     * stops resending this break; any pending connectivity watch is disposed.
     */
    private void onBreakDealSuccess(Boolean success) throws Exception {
        DealBreakChecker.clearBreakTags();
        // 重新获取合同
        DealPaymentSaver.getDeals(true).subscribe(RxUtils.createLoggingObserver());
        if (DealBreakChecker.getBreakDisposable(checker) != null && !DealBreakChecker.getBreakDisposable(checker).isDisposed()) {
            DealBreakChecker.getBreakDisposable(checker).dispose();
        }
        DealBreakChecker.setDealBreaking(checker, false);
    }

    /**
     * The wait is dropped when either reference is null or the current deal changed, for instance
     * once findUnbrokenDeal no longer returns it because it is broken, complete or past its end
     * date.
     */
    private void onDealsReloaded(List list) {
        DealPaymentSaver oldDealSaver = DealBreakChecker.getDealSaver(checker);
        checker.refreshCurrentDeal(false);
        if (oldDealSaver == null || DealBreakChecker.getDealSaver(checker) == null || !oldDealSaver.equals(DealBreakChecker.getDealSaver(checker))) {
            // 合同已变化，不再重试
            DealBreakChecker.setDealBreaking(checker, false);
        } else {
            // 仍是同一个合同，等网络恢复后重试
            watchConnectivity();
        }
    }

    private void onRealCheckFailed(Throwable e) {
        watchConnectivity();
    }

    /**
     * Any earlier subscription is replaced. BreakDisposableSetter stores the new Disposable on the
     * checker so that later steps can dispose it, and only true connectivity values pass the
     * filter.
     */
    public void watchConnectivity() {
        DealBreakChecker.setDealBreaking(checker, true);
        if (DealBreakChecker.getBreakDisposable(checker) != null && !DealBreakChecker.getBreakDisposable(checker).isDisposed()) {
            DealBreakChecker.getBreakDisposable(checker).dispose();
        }
        ConnectivityReceiver.getConnectivityObservable()
                .filter(BreakDealCallback::isTrue)
                .compose(RxUtils.observableIoTransformer())
                .subscribe(RxUtils.createWithMessage(
                        connected -> onConnectivityRestored(typeHolder, reasonHolder, connected),
                        new BreakDisposableSetter(this)
                ));
    }

    public static boolean isTrue(Boolean value) throws Exception {
        return value;
    }

    /**
     * After the filter, connected is always true. While dealBreaking is still true, the stored
     * type and reason go through call again, which clears the flag; otherwise the watch is
     * disposed.
     */
    private void onConnectivityRestored(int[] typeHolder, String[] reasonHolder, Boolean connected) {
        if (DealBreakChecker.isDealBreaking(checker)) {
            call(typeHolder[0], reasonHolder[0]);
            return;
        }

        if (DealBreakChecker.getBreakDisposable(checker) != null && !DealBreakChecker.getBreakDisposable(checker).isDisposed()) {
            DealBreakChecker.getBreakDisposable(checker).dispose();
        }
    }

    public static PendingIntent createPendingActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
