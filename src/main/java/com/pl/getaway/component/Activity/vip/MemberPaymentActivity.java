/*
 * Shows the signed-in user's membership status and payment history, and lets them refresh it or
 * buy more. onCreate builds the views and a PaymentAdapter from the stored payment bundle.
 * onResume either refetches remote payments and presents through refetchPayments, or just rebuilds
 * the list from local records through fetchPayments. Both remote refetches call back into
 * fetchPayments, which updates the adapter and the status texts on the main thread. The static
 * tryUpgradePayment and showSupportAuthorDialog price the "yearly_200" plan against past payments
 * and take any BaseActivity, so other screens can call them.
 */
package com.pl.getaway.component.Activity.vip;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.FreeMemberHistoryActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.PresentsSaver;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.getaway.wxapi.WXPayEntryActivity;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.MembershipManager;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DownloadManager;
import app.shared.ErrorReporter;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.PreferenceHelper;
import app.shared.SaveCallback3;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MemberPaymentActivity extends BaseActivity {
    /**
     * Incremented once per manual refresh from the menu; fetchPayments resets it to 1 when it
     * reaches 2, so the help toast appears on the second manual refresh and on each one after
     * that.
     */
    public int refreshCount;

    public RecyclerView payHistoryList;
    /**
     * Read synchronously from PaymentBundel; refetchPayments replaces it together with a new
     * adapter built from it.
     */
    public PaymentBundel bundel;
    public PaymentAdapter paymentAdapter;

    /**
     * Shown with the refresh message in onCreate and dismissed by every fetchPayments result.
     */
    public LoadingDialog refreshDialog;
    public TextView memberStatus;
    public Toolbar toolbar;
    public TextView buyMoreView;
    public DividerCard statusCard;

    /**
     * Bound as a method reference to the free-ad history button in onCreate.
     */
    private void openFreeAdHistory(View view) {
        startActivity(new Intent(this, FreeMemberHistoryActivity.class));
    }

    // Returns true when the purchase is handled here: already a forever member, or an upgrade price is offered.
    public static boolean tryUpgradePayment(BaseActivity activity, PaymentBundel bundel, PaymentBundel.BundelBean.PaymentType paymentType, boolean auto, Callback2<PaymentBundel.BundelBean.PaymentType> callback2) {
        // The same list drives the lifetime check, the discount threshold and the amount already
        // paid.
        List<WePayPaymentSaver> allPaymentWithPresents = WePayPaymentSaver.getAllPaymentWithPresents();
        if (!CollectionUtil.isEmpty(allPaymentWithPresents)) {
            // has15Payment is set by any "yearly" record, hasLifeTime by any "yearly_200" record,
            // and total sums total_fee over all records.
            boolean has15Payment = false;
            int total = 0;
            boolean hasLifeTime = false;
            for (WePayPaymentSaver payment : allPaymentWithPresents) {
                if (payment.getBody_type().equals("yearly")) {
                    has15Payment = true;
                }
                if (payment.getBody_type().equals("yearly_200")) {
                    hasLifeTime = true;
                }
                total += payment.getTotal_fee();
            }
            // A lifetime record wins over everything else: in auto mode the callback gets a copy
            // of the requested type with fee 0, otherwise the user sees the support dialog and
            // nothing is charged.
            if(hasLifeTime){
                if(auto){
                    PaymentBundel.BundelBean.PaymentType originPayType = new PaymentBundel.BundelBean.PaymentType(paymentType);
                    originPayType.setTotalFee(0);
                    callback2.call(originPayType);
                }else{
                    showSupportAuthorDialog(activity);
                }
                return true;
            }
            // The discount needs all three: the bundle enables it, the requested type is
            // "yearly_200", and either total exceeds 500 or a "yearly" record exists; for example
            // total 300 with no "yearly" record returns false.
            if (bundel.isPay_diff_for_forever() && (total > 500 || has15Payment) &&
                    paymentType.type.equals("yearly_200")) {
                // Sums the same fees as total, over the same list.
                int payed = 0;
                for (WePayPaymentSaver payment : allPaymentWithPresents) {
                    payed += payment.getTotal_fee();
                }
                // Skips the upgrade path when the recorded fees add up to zero, so the method
                // returns false and the caller prices normally.
                if (payed > 0) {
                    if(auto){
                        PaymentBundel.BundelBean.PaymentType payType = new PaymentBundel.BundelBean.PaymentType(paymentType);
                        // Charge is price minus paid, never below 1; for example 20000 - 1500
                        // gives 18500, while 25000 already paid gives 1.
                        payType.setTotalFee(Math.max(payType.getTotalFee() - payed, 1));
                        callback2.call(payType);
                        return true;
                    }
                    // Final copies so the anonymous dialog callback can capture them.
                    int finalPayed = payed;
                    boolean final_15_member = has15Payment;
                    DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                        // Day range that starts tomorrow, built with a length argument of 1;
                        // noticeText formats its last day into the offer notice.
                        public List<CalendarDay> dates = TimeUtil.getDayRange(CalendarDay.from(new Date(CalendarDay.today().getDate().getTime() + DateUtils.DAY_IN_MILLIS)),
                                1);
                        public String noticeText = "\n\n" + activity.getString(R.string.upgrade_to_200_year_member_in_action, TimeUtil.formatDate(dates.get(dates.size() - 1).getDate().getTime()));

                        @Override
                        public String getMessage() {
                            // Paid at least the full price: the message shows 0.01, which matches
                            // the floor of 1 used when charging.
                            if (finalPayed >= paymentType.getTotalFee()) {
                                return activity.getString(R.string.upgrade_to_200_year_member_over_fee, paymentType.getBody(), 0.01F) + noticeText;
                            }
                            // Holders of a "yearly" record and others get different strings, both
                            // showing (price - paid) / 100, e.g. (20000 - 1500) / 100 = 185.0.
                            if (final_15_member) {
                                return activity.getString(R.string.upgrade_to_200_year_member, paymentType.getBody(), (paymentType.getTotalFee() - finalPayed) / 100F) + noticeText;
                            }
                            return activity.getString(R.string.upgrade_to_200_year_member_over_15, paymentType.getBody(), (paymentType.getTotalFee() - finalPayed) / 100F) + noticeText;
                        }

                        @Override
                        public String getPositiveText() {
                            return activity.getString(R.string.purchase_now);
                        }

                        @Override
                        public void onPositiveClick() {
                            super.onPositiveClick();
                            // Same fee rule as the auto path; the callback is only reached on the
                            // positive button.
                            PaymentBundel.BundelBean.PaymentType payType = new PaymentBundel.BundelBean.PaymentType(paymentType);
                            payType.setTotalFee(Math.max(payType.getTotalFee() - finalPayed, 1));
                            callback2.call(payType);
                        }
                    });
                    // Returns true as soon as the dialog is shown, before the user picks a button.
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Rebuilds the adapter from a freshly read bundle, so prices from a bundle just downloaded by
     * the refresh menu take effect.
     */
    public void refetchPayments() {
        bundel = PaymentBundel.getPaymentBundelSync();
        paymentAdapter = new PaymentAdapter(MemberPaymentActivity.this, bundel);
        payHistoryList.setAdapter(paymentAdapter);

        // One callback is shared by both refetches, so fetchPayments runs once per completed
        // refetch, usually twice; on error it still rebuilds from local data after the toast.
        SaveCallback3 saveCallback3 = new SaveCallback3() {
            @Override
            public void onSuccess() {
                fetchPayments(true);
                CouponSaver.maybeRefetchAllCoupon();
            }

            @Override
            public void onError(Exception e) {
                fetchPayments(true);
                ToastUtil2.showError(getString(R.string.fetch_payment_failed), e);
                Analytics.onValueEvent("value_payment_fetch_error");
            }
        };
        WePayPaymentSaver.refetchAllPayment(saveCallback3);
        PresentsSaver.refetchAll(saveCallback3);
    }

    /**
     * needRefresh is passed to notifyMemberRefresh before the records are read. The map steps run
     * on the subscribing thread, delay moves on to a scheduler thread, and observeOn returns to
     * the main thread for the UI work.
     */
    public final void fetchPayments(boolean needRefresh) {
        Observable.just(needRefresh)
                .map((nr) -> {
                    WePayManager.getInstance().notifyMemberRefresh(nr);
                    return WePayPaymentSaver.getAllPaymentWithPresents();
                })
                .map((ps) -> {
                    // Reversing a copy leaves the list returned by the saver in its own order.
                    List<WePayPaymentSaver> reversed = new ArrayList<>();
                    reversed.addAll(ps);
                    Collections.reverse(reversed);
                    return reversed;
                }).delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.createOnNext(ps -> {
                    refreshDialog.dismiss();
                    if (refreshCount >= 2) {
                        refreshCount = 1;
                        ToastUtil2.show("如果刷新会员出现问题，请联系开发者反馈！");
                    }

                    // Runs after the dialog is dismissed, so the list and texts change once
                    // loading has visibly ended.
                    paymentAdapter.setPayments(ps);//设置记录。
                    MembershipManager.MonthlyDuration monthlyDuration = WePayManager.getInstance().getMemberDuration();
                    // No duration shows a dash. Any "yearly_200" record in the list shows the
                    // forever text instead of the date range.
                    if(monthlyDuration != null) {
                        boolean is200Forever = false;
                        for (WePayPaymentSaver paymentSaver: ps) {
                            if (paymentSaver.getBody_type().equals("yearly_200")) {
                                is200Forever = true;
                            }
                        }
                        if(is200Forever){
                            memberStatus.setText(Html.fromHtml("<font size=20 color=\"#009688\"><big><big><b>" + getString(R.string.member_forever) + "</b></big></big></font>"));
                        }else {
                            memberStatus.setText(Html.fromHtml("<font size=20 color=\"#009688\"><b>" + TimeUtil.formatDate(monthlyDuration.start) + "——" + TimeUtil.formatDate(monthlyDuration.end) + "</b></font>"));
                        }
                    }else{
                        memberStatus.setText("——");
                    }
                    // Fills the status string resource with the formatted status time and the
                    // status text in bold teal.
                    statusCard.setText(Html.fromHtml(getString(R.string.payment_activity_status,
                            TimeUtil.formatDate(WePayManager.getInstance().getStatusTime()), "<font size=20 color=\"#009688\"><b>" + WePayManager.getInstance().getStatusText() + "</b></font>")));
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_payment);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_member_history);

        // With no logged-in user, it shows a toast, opens login and finishes before the list,
        // adapter or refresh dialog exist.
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            ToastUtil2.show("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        memberStatus = findViewById(R.id.ocr_month_user_statistics);
        buyMoreView = findViewById(R.id.buy_more_ocr_month_user);
        statusCard = findViewById(R.id.date_and_ocr_type);

        findViewById(R.id.check_free_ad_history).setOnClickListener(this::openFreeAdHistory);

        buyMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lifetime members get the support dialog rather than a purchase dialog they would
                // not need.
                if(WePayManager.getInstance().hasLifetimeMembership()) {
                    showSupportAuthorDialog(MemberPaymentActivity.this);
                }else{
                    new VipPurchaseDialog.Builder(MemberPaymentActivity.this).setPurchase(VipDescHelper.PurchaseSource.TYPE_GET_VIP).build().show();
                }
            }
        });

        payHistoryList = findViewById(R.id.ocr_pay_history_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        payHistoryList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        payHistoryList.addItemDecoration(dividerItemDecoration);

        // Starts from the stored bundle; onResume then loads the payment records into it.
        bundel = PaymentBundel.getPaymentBundelSync();
        paymentAdapter = new PaymentAdapter(MemberPaymentActivity.this, bundel);
        payHistoryList.setAdapter(paymentAdapter);

        // Shown here and dismissed by the first fetchPayments result that onResume triggers.
        refreshDialog = new LoadingDialog(this);
        refreshDialog.showMessage(R.string.refresh_now);
        
        // Exactly one entry event is logged: member first, then ad member, otherwise none.
        if(WePayManager.getInstance().isMember()) {
            Analytics.onEvent("click_payment_enter_member");
        } else if(WePayManager.getInstance().isClickAdMember()) {
            Analytics.onEvent("click_payment_enter_ad");
        } else {
            Analytics.onEvent("click_payment_enter_none");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.member_payment_activity_menu, menu);
        tintToolbar(this, toolbar);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh downloads the bundle JSON, resubscribing once on error; each emitted value runs
        // refetchPayments.
        if(item.getItemId() == R.id.action_refresh) {
            Analytics.onEvent("click_payment_refresh");
            refreshDialog.showMessage(R.string.refresh_now);
            refreshCount++;
            DownloadManager.getInstance()
                    .fetch("payment_bundel.json", PaymentBundel.PAYMENT_BUNDLE_URL, "", 0L, false, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(1L)
                    .subscribe(RxUtils.createFromSubscriber(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {
                            refetchPayments();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only a toast is shown here; the list keeps its previous
                            // content.
                            ToastUtil2.show("获取数据失败，请重试！" + ErrorReporter.getErrorMessage(e));
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
            // Refresh consumes the event; help opens the intro screen and still falls through to
            // super.
            return true;
        } else if(item.getItemId() == R.id.action_help) {
            Analytics.onEvent("click_payment_rules");
            startActivity(new Intent(this, MembersIntroActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean needToRefresh = PreferenceHelper.getBoolean("main_tag_need_to_refresh_member_when_start", false);
        if (payReturned || needToRefresh) {
            // Clears the stored flag so it triggers one refetch only.
            PreferenceHelper.put("main_tag_need_to_refresh_member_when_start", false);
            // Returned from payment without a recorded payment result: the user is asked whether
            // they paid. Both buttons refetch the same way and differ only in the logged event.
            if(payReturned && !WXPayEntryActivity.payResultReceived) {
                DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getMessage() {
                        return getString(R.string.have_you_pay_already);
                    }

                    @Override
                    public String getPositiveText() {
                        return getString(R.string.pay_success);
                    }

                    @Override
                    public String getNegativeText() {
                        return getString(R.string.pay_failed);
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        Analytics.onEvent("click_buy_failed");
                        getRefreshDialog(MemberPaymentActivity.this).showMessage(R.string.refresh_payment);
                        refetchPayments();
                    }

                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        Analytics.onEvent("click_buy_success");
                        getRefreshDialog(MemberPaymentActivity.this).showMessage(R.string.refresh_payment);
                        refetchPayments();
                    }
                });
            }else {
                Analytics.onEvent("click_buy_success_callback");
                refreshDialog.showMessage(R.string.refresh_payment);
                refetchPayments();
            }
            // Reset so the next resume does a plain local fetch.
            payReturned = false;
        } else {
            fetchPayments(false);
        }
    }

    /**
     * Scans every type of every bundle entry; if several are "yearly_200", the last one found sets
     * the plan name shown in the message.
     */
    public static void showSupportAuthorDialog(BaseActivity baseActivity) {
        Iterator<PaymentBundel.BundelBean> bundelBeans = PaymentBundel.getPaymentBundelSync().getBundel().iterator();
        PaymentBundel.BundelBean.PaymentType paymentType = null;
        while (bundelBeans.hasNext()) {
            List<PaymentBundel.BundelBean.PaymentType> types = bundelBeans.next().getData();
            for(PaymentBundel.BundelBean.PaymentType paymentType1: types){
                if(TextUtils.equals(paymentType1.getType(), "yearly_200")){
                    paymentType = paymentType1;
                }
            }
        }
        PaymentBundel.BundelBean.PaymentType finalPaymentType = paymentType;
        DialogUtil.showCallbackDialog(baseActivity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                return baseActivity.getString(R.string.already_200_year_member, finalPaymentType.getBody());
            }

            @Override
            public String getPositiveText() {
                return baseActivity.getString(R.string.support_author);
            }

            @Override
            public String getNegativeText() {
                return baseActivity.getString(R.string.confirm_known);
            }

            // Only the positive button opens SupportAuthorActivity; the negative button just
            // closes the dialog.
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                Analytics.onEvent("click_support_author_show");
                Intent intent = new Intent();
                intent.setClass(baseActivity, SupportAuthorActivity.class);
                baseActivity.startActivity(intent);
            }
        });
    }

    /**
     * Static accessor used by the payment-result dialog callbacks in onResume to reach this
     * activity's loading dialog.
     */
    public static LoadingDialog getRefreshDialog(MemberPaymentActivity memberPaymentActivity) {
        return memberPaymentActivity.refreshDialog;
    }

    /**
     * Static entry point that forwards b as needRefresh to fetchPayments.
     */
    public static void startFetch(MemberPaymentActivity memberPaymentActivity, boolean b) {
        memberPaymentActivity.fetchPayments(b);
    }
}
