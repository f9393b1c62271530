/*
 * Shows the deal payment history and the current running deal inside DealPaymentActivity, in a
 * normal or a break mode chosen by the constructor. The host pushes data through setStatisticsText
 * and setPayments. Both store their input in fields, so values sent before the view exists are
 * applied later by initViews. In break mode, setPayments may offer to unlock a recent deal. In
 * normal mode it picks the first deal that is not broken, not completed and still running, and
 * shows its fee and dates. It also syncs preference flags and may ask whether to use the cloud or
 * the local start time. onStop sets a flag that makes the next break-mode load skip the unlock
 * prompt.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.Calendar;
import java.util.List;

public class DealFragment extends BaseFragment {


    public RecyclerView historyList;
    /**
     * Set only by the one-argument constructor. A fragment that Android recreates through the
     * no-argument constructor starts in normal mode.
     */
    public boolean breakMode = false;
    public TextView statisticsView;
    public DealPaymentAdapter paymentAdapter;
    /**
     * Cached so text set before onCreateView is applied once initViews runs.
     */
    public CharSequence statisticsText;
    public List<DealPaymentSaver> payments;
    public View dealLayout;
    public TextView makeDealButton;
    /**
     * The running deal found by setPayments, or null. It is passed to DealMakeActivity by both the
     * button and the deal layout.
     */
    public DealPaymentSaver selectedSaver;
    public View rootView;
    /**
     * Set in onStop and consumed by the next break-mode setPayments, which then skips the unlock
     * scan once.
     */
    public boolean skipNextLoad;

    public DealFragment() {
    }

    /**
     * Row clicks in the history list open the host's refund dialog for that payment.
     */
    public Callback2<DealPaymentSaver> saverCallback = new Callback2<DealPaymentSaver>() {
        @Override
        public void call(DealPaymentSaver saver) {
            activityOf(DealFragment.this).showRefundDialog(saver);
        }
    };

    public DealFragment(boolean breakMode) {
        super();
        this.breakMode = breakMode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. Before returning, it is detached from
        // any old parent, because Android throws if a view with a parent is added to another
        // parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_deal_break_directly, container, false);
            initViews();
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }


    public final void initViews() {
        dealLayout = rootView.findViewById(R.id.deal_layout);
        // Break mode hides the running-deal summary, and setPayments never fills it in that mode.
        dealLayout.setVisibility(breakMode ? View.GONE : View.VISIBLE);

        ((DividerCard) rootView.findViewById(R.id.list_title)).setText(breakMode?R.string.deal_break_directly_record:R.string.deal_record);
        makeDealButton = rootView.findViewById(R.id.break_deal_now);
        makeDealButton.setBackgroundResource(breakMode ?
                R.drawable.rect_rounded_large_tantan_origin :
                R.drawable.rect_rounded_large_tantan_blue);
        makeDealButton.setText(breakMode ? R.string.break_deal_now : R.string.make_deal_now);
        statisticsView = rootView.findViewById(R.id.ocr_month_user_statistics);

        makeDealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Break mode opens the break dialog directly. Normal mode opens DealMakeActivity
                // with selectedSaver, which may be null.
                if (breakMode) {
                    DealDialogHelper.showDealDialogForActivity(activityOf(DealFragment.this));
                } else {
                    startActivity(DealMakeActivity.createDealIntent(activityOf(DealFragment.this), selectedSaver, false));
                }
            }
        });

        dealLayout.setOnClickListener(v -> openMakeDeal(v));

        historyList = rootView.findViewById(R.id.ocr_pay_history_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getDealActivity(), RecyclerView.VERTICAL, false);
        historyList.setLayoutManager(linearLayoutManager);
        paymentAdapter = new DealPaymentAdapter(getDealActivity(), saverCallback);
        historyList.setAdapter(paymentAdapter);

        // Reapplies values that setStatisticsText and setPayments stored before the views existed.
        if (!TextUtils.isEmpty(statisticsText)) {
            statisticsView.setText(statisticsText);
        }


        if (!CollectionUtil.isEmpty(payments)) {
            paymentAdapter.setSavers(payments);
        }
    }

    private void openMakeDeal(View view) {
        startActivity(DealMakeActivity.createDealIntent(getDealActivity(), selectedSaver, false));
    }

    public static DealPaymentActivity activityOf(DealFragment f) {
        return f.getDealActivity();
    }

    /**
     * The cast assumes the host is DealPaymentActivity. getActivity() returns null while the
     * fragment is detached.
     */
    public final DealPaymentActivity getDealActivity() {
        return (DealPaymentActivity) getActivity();
    }

    public void setStatisticsText(CharSequence statisticsText) {
        this.statisticsText = statisticsText;
        if (statisticsView != null) {
            statisticsView.setText(statisticsText);
        }
    }

    public void setPayments(List<DealPaymentSaver> payments) {
        this.payments = payments;
        if (paymentAdapter != null) {
            paymentAdapter.setSavers(payments);
        }

        // The run-service flag defaults to true, so an unset preference still enables the check.
        if (breakMode && PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
            if (skipNextLoad) {
                skipNextLoad = false;
            } else {
                // Only the first payment that passes isDealEffectiveWithin(saver, 10) gets a
                // dialog; the break stops further prompts.
                for (DealPaymentSaver saver : payments) {
                    if (DealDialogHelper.isDealEffectiveWithin(saver, 10)) {
                        showUnlockDialog(saver);
                        break;
                    }
                }
            }
            // Break mode returns here, so the running-deal scan, the button text reset and the tag
            // clearing below never run in that mode.
            return;
        }

        for (DealPaymentSaver saver : payments) {
            // Payments are scanned in list order, and only one neither broken nor completed can
            // become the shown deal.
            if (!saver.getAlready_break_deal() && !saver.getAlready_complete()) {
                String dealTime = saver.getTime_end();
                StringBuilder builder = new StringBuilder();
                // Assumes time_end has at least eight characters, split 4-2-2 and joined with
                // hyphens. An empty value leaves realEndTime empty.
                if (!TextUtils.isEmpty(dealTime)) {
                    // 拼接成正常格式的时间
                    builder.append(dealTime.substring(0, 4));
                    builder.append("-");
                    builder.append(dealTime.substring(4, 6));
                    builder.append("-");
                    builder.append(dealTime.substring(6, 8));
                }
                String realEndTime = builder.toString();
                // Expected end = real pay timestamp + effect_days calendar days; e.g. 7 effect
                // days lands seven days after payment, formatted by TimeUtil.
                int effectDays = saver.getEffect_days();
                long payTime = saver.getRealPayTimeStamp();
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(payTime);
                newCalendar.add(Calendar.DATE, effectDays);
                String expectedEndTime = TimeUtil.formatDate(newCalendar.getTimeInMillis());
                long diff = TimeUtil.daysBetweenStrings(TimeUtil.getTodayDateString(), expectedEndTime);
                // Skips the deal when daysBetweenStrings(today, expected end) is zero or less.
                if (diff <= 0) {
                    continue;
                } else {
                    // total_fee is divided by 100; e.g. 990 renders as 9.9 followed by the
                    // currency unit. The second line shows the date range with the end marked as
                    // excluded.
                    Spanned priceText = Html.fromHtml("<font size=20 color=\"#2196F3\"><b><big><big><big>" + (saver.getTotal_fee() / 100D) + getString(R.string.unit_of_yuan) + "</big></big></big></b></font>" + "<br/><font size=20 color=\"#727272\">" +
                            realEndTime + "——" + expectedEndTime + "(不含)" + "</font>");
                    selectedSaver = saver;
                    setStatisticsText(priceText);
                    makeDealButton.setText(R.string.check_deal_now);
                    // Records that a deal was active. A later call that finds none uses this flag
                    // to decide whether to clear break tags.
                    PreferenceHelper.putBoolean("both_tag_make_deal_enable", Boolean.TRUE);

                    // Prompts only when the pay time is more than 24h (86,400,000 ms) from the
                    // stored start, and more than 1h from the last confirmed value. A missing key
                    // defaults to the current synced time. Once onDismiss stores payTime as the
                    // last confirmed value, the difference becomes 0, so the same payTime does not
                    // prompt again.
                    if (Math.abs(payTime - PreferenceHelper.getLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis())) > 24 * 3600 * 1000L
                            && Math.abs(payTime - PreferenceHelper.getLong("both_tag_make_deal_start_millis_last_confirm", TimeUtil.getSyncedTimeMillis())) > 3600 * 1000L) {
                        DialogUtil.showCallbackDialogForActivity(getDealActivity(), new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public void onPositiveClick() {
                                PreferenceHelper.putLong("both_tag_make_deal_start_millis", payTime);
                            }

                            @Override
                            public void onDismiss() {
                                PreferenceHelper.putLong("both_tag_make_deal_start_millis_last_confirm", payTime);
                            }

                            @Override
                            public String getPositiveText() {
                                return "云端时间";
                            }

                            @Override
                            public String getNegativeText() {
                                return "本地时间";
                            }

                            @Override
                            public String getTitle() {
                                return "注意！";
                            }

                            @Override
                            public String getMessage() {
                                return "检查到【云端】与【本地记录】的戒机保证金的【开始时间】不一致，请选择！\n\n注意：会影响到后台运行时间、辅助服务不稳定时间、使用量限制、等数据的计算";
                            }
                        });
                    }

                    // The broadcast goes out only when a running deal is found. The return then
                    // keeps the first match and skips the reset below.
                    GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_deal_info"));
                    return;
                }
            }
        }
        // Reached only in normal mode when no deal qualifies. Break tags are cleared only if a
        // deal had earlier been marked enabled.
        selectedSaver = null;
        setStatisticsText("——");
        makeDealButton.setText(breakMode ? R.string.break_deal_now : R.string.make_deal_now);
        if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) {
            DealBreakChecker.clearBreakTags();
        }
    }

    /**
     * The saver argument is not read. Confirming calls DealDialogHelper.breakDeal(false) and shows
     * a toast.
     */
    public void showUnlockDialog(DealPaymentSaver activeChecker) {
        DialogUtil.showCallbackDialogForActivity(getDealActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return activityOf(DealFragment.this).getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return activityOf(DealFragment.this).getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                DealDialogHelper.breakDeal(false);
                ToastUtil2.show("已解锁");
            }

            @Override
            public String getTitle() {
                return "10分钟内有解锁保证金";
            }

            @Override
            public String getMessage() {
                return "可能支付完保证金后未及时生效\n\n是否现在生效，立即解锁？";
            }
        });
    }

    @Override
    public void onStop() {
        // Set before super.onStop, so the first break-mode setPayments after the fragment returns
        // skips the unlock prompt.
        skipNextLoad = true;
        super.onStop();
    }

    /**
     * With refunds disabled, returns minus seven days (−604,800,000 ms). Otherwise returns the
     * stored interval, which defaults to seven days.
     */
    public static long getRefundInterval() {
        return PreferenceHelper.getBoolean("both_tag_disable_deal_refund", false)
                ? -7 * 24 * 3600 * 1000L
                : PreferenceHelper.getLong("both_tag_refund_deal_interval", 7 * 24 * 3600 * 1000L);
    }

    public static int getRefundIntervalDays() {
        // Integer division by 86,400,000 truncates; e.g. 604,800,000 gives 7, the disabled value
        // gives −7, and 36 hours gives 1.
        return (int) (getRefundInterval() / 86400000L);
    }
}
