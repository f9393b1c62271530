/*
 * Builds the refund dialog for one DealPaymentSaver and fills it in onBuildDone. It works out how
 * many points the refund costs, whether the deal is in its forbidden-refund period, and what share
 * of the paid amount would come back given the free-refund period and any overdue days. When the
 * user has enough points and refunding is allowed, the two point fields are prefilled and tied
 * together by PointsWatcher and LockedPointsWatcher, which write into selectedPoints and
 * selectedLockedPoints. The start button checks those values and calls
 * DealPaymentActivity.refundDeal, which uses the activity's loading dialog and reloads deals on
 * success.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;

import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.Calendar;

class RefundDialogBuilder extends SimpleDialog.Builder {
    private final DealPaymentActivity dealActivity;
    private final DealPaymentSaver saver;
    public View leftFreeDayLayout;
    public TextView freeDayTotal;
    public TextView leftFreeDay;
    public TextView leftFreeDayPre;
    /**
     * Points a refund costs: 20 percent of the paid amount in hundredths, or 0 when no points are
     * needed.
     */
    public int maxPoints;
    public TextView needPoints;
    public TextView currentPoints;
    public TextView currentLockedPoints;
    /**
     * The current split of maxPoints between normal and locked points. The watchers write it and
     * startRefund reads it.
     */
    public int selectedPoints;
    public int selectedLockedPoints;
    public EditText selectPoints;
    public EditText selectLockedPoints;
    public View selectPointsHint;
    public View notEnoughPoints;
    public View selectPointsLayout;
    public View startRefundButton;
    public TextView price;
    public TextView pricePre;
    public TextView calculateText;
    public View calculateLayout;
    public TextView breakDistance;
    public TextView leftDayTotal;
    public TextView leftDay;
    public View startRefundDayLayout;
    public TextView startRefundDayTotalPre;
    public TextView startRefundDayTotal;
    public TextView startRefundDayPre;
    public TextView startRefundDay;
    public Button cancelButton;
    /**
     * Set when the free-refund period is over by 100 days or more; startRefund then only shows a
     * toast.
     */
    public boolean noRefundAllowed;
    /**
     * Cleared while a forbidden-refund period applies; it decides whether the point inputs and the
     * start button are shown.
     */
    public boolean refundable = true;

    public RefundDialogBuilder(DealPaymentActivity mainActivity, DealPaymentSaver saver) {
        super();
        this.dealActivity = mainActivity;
        this.saver = saver;
    }

    @Override
    public void onBuildDone(final Dialog o) {
        super.onBuildDone(o);
        o.cornerRadius(DensityUtil.dpToPx(8.0F));
        o.elevation(0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which give a full-width dialog with the
        // height of its content.
        o.layoutParams(-1, -2);
        cancelButton = o.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(v -> dismissDialog(o, v));
        startRefundButton = o.findViewById(R.id.start_refund);
        pricePre = o.findViewById(R.id.price_pre);
        price = o.findViewById(R.id.price);
        breakDistance = o.findViewById(R.id.break_distance);
        leftDayTotal = o.findViewById(R.id.left_day_total);
        leftDay = o.findViewById(R.id.left_day);
        calculateLayout = o.findViewById(R.id.calculate_layout);
        calculateText = o.findViewById(R.id.calculate_tv);
        startRefundDayLayout = o.findViewById(R.id.start_refund_day_layout);
        startRefundDayTotalPre = o.findViewById(R.id.start_refund_day_total_pre);
        startRefundDayTotal = o.findViewById(R.id.start_refund_day_total);
        startRefundDayPre = o.findViewById(R.id.start_refund_day_pre);
        startRefundDay = o.findViewById(R.id.start_refund_day);
        leftFreeDayLayout = o.findViewById(R.id.left_free_day_layout);
        freeDayTotal = o.findViewById(R.id.free_day_total);
        leftFreeDayPre = o.findViewById(R.id.left_free_day_pre);
        leftFreeDay = o.findViewById(R.id.left_free_day);
        needPoints = o.findViewById(R.id.need_points);
        selectPoints = o.findViewById(R.id.select_points);
        selectLockedPoints = o.findViewById(R.id.select_locked_points);
        selectPointsHint = o.findViewById(R.id.select_points_hint);
        notEnoughPoints = o.findViewById(R.id.not_enough_points);
        selectPointsLayout = o.findViewById(R.id.select_points_layout);
        currentPoints = o.findViewById(R.id.current_points);
        currentLockedPoints = o.findViewById(R.id.current_locked_points);
        // 根据支付金额计算剩余可赎回积分
        int payPrice = saver.getTotal_fee();
        // Example: a total fee of 5000 gives 1000 points. Fees of 4 or less give 0, which is
        // raised to 1.
        maxPoints = (int) ((payPrice * 0.2f));
        if (maxPoints <= 0) {
            maxPoints = 1;
        }
        // 订单已经完成了，并且未被违约，或者戒断期超过订单费用结束时间, 只需要退“保证金”，无需退积分
        int effectDays = saver.getEffect_days();
        // The deal period ends effectDays days after the real payment time. When that end is today
        // or already past and the deal was not broken, no points are needed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(saver.getRealPayTimeStamp());
        calendar.add(Calendar.DATE, effectDays);
        if ((!saver.getAlready_break_deal() && saver.getAlready_complete())
                || ((!saver.getAlready_break_deal() && effectDays > 0)
                && TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), TimeUtil.formatDate(calendar.getTimeInMillis())) <= 0)) {
            maxPoints = 0;
        }
        price.setText(String.format("￥%.2f", ((float) payPrice) / 100));
        needPoints.setText(maxPoints + "分");
        // 计算对应的保证金应该改成多少
        int refundFreeDay = saver.getDeal_free_refund_days();// 可免息赎回天数
        if (refundFreeDay != 0 && maxPoints > 0) {// 免息赎回天数为0，或者最大赎回积分是0的时候，退出时无需退保证金
            String breakDealDate = saver.getBreak_deal_date();
            StringBuilder dateStringBuilder = new StringBuilder();
            // The first eight characters of break_deal_date are read as year, month and day and
            // joined with dashes; every date calculation below depends on that string.
            if (!TextUtils.isEmpty(breakDealDate) && breakDealDate.length() >= 14) {
                dateStringBuilder.append(breakDealDate.substring(0, 4));
                dateStringBuilder.append("-");
                dateStringBuilder.append(breakDealDate.substring(4, 6));
                dateStringBuilder.append("-");
                dateStringBuilder.append(breakDealDate.substring(6, 8));
                int forbiddenRefundDay = saver.getForbiddenRefundDay();
                if (forbiddenRefundDay < 0) {// 永久禁止赎回
                    refundable = false;
                    startRefundDayLayout.setVisibility(View.VISIBLE);
                    startRefundDay.setText("无限长，彻底禁止赎回");
                    startRefundDayTotal.setText("");
                    startRefundDayTotalPre.setText("");
                    startRefundDayPre.setText("");
                } else if (forbiddenRefundDay == 0) {
                    startRefundDayLayout.setVisibility(View.GONE);
                } else {
                    // A positive forbidden period counts from the break date. refundable is true
                    // only once the allowed date has been reached, and then the remaining count
                    // shows 0.
                    refundable = false;
                    String allowRefundTimeString = DealDialogHelper.addDaysToDate(dateStringBuilder.toString(), forbiddenRefundDay);
                    long remindTimes = TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), allowRefundTimeString);//离允许赎回时间
                    if (remindTimes > 0) {
                        // 还未到赎回日
                        refundable = false;
                        startRefundDayLayout.setVisibility(View.VISIBLE);
                        startRefundDay.setText("" + remindTimes + "天");
                        startRefundDayTotal.setText("" + forbiddenRefundDay + "天");
                    } else {
                        refundable = true;
                        startRefundDayLayout.setVisibility(View.VISIBLE);
                        startRefundDay.setText("0天");
                        startRefundDayTotal.setText(forbiddenRefundDay + "天");
                    }
                }
                breakDistance.setText(TimeUtil.daysBetweenStrings(dateStringBuilder.toString(), TimeUtil.getTodayDateString()) + "天");
                // offsetDay is the number of days from today to the break date plus refundFreeDay.
                // It is 0 or more inside the free-refund period and negative once that period has
                // passed.
                long offsetDay = TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), DealDialogHelper.addDaysToDate(dateStringBuilder.toString(), refundFreeDay));
                freeDayTotal.setText(refundFreeDay + "天");// 免息赎回总天数
                if (offsetDay >= 0) {
                    // 还未超时
                    leftFreeDay.setText(offsetDay + "天");
                    // Inside the free period the full fee set above stays unless the forbidden
                    // period is at least as long as the free one.
                    if (forbiddenRefundDay < refundFreeDay) {
                        calculateLayout.setVisibility(View.GONE);
                    } else {
                        // Example: payPrice 10000, forbidden 30, free 7 give max(100 - 23 - 1, 0)
                        // = 76, and 76 * 10000 / 100 = 7600, shown as ￥76.00.
                        price.setText(String.format("￥%.2f", Math.round(Math.max(100 - (forbiddenRefundDay - refundFreeDay) - 1, 0) * payPrice / 100.0F) / 100.0F));
                        calculateText.setText("" + payPrice / 100 + "*(100-禁止赎回期总长+免息赎回期总长-1)/100");
                    }
                } else if (offsetDay > -100) {
                    // 超时未超过100天，按照逾期的占比进行计算，比如逾期天数是60天，就是40的保证金
                    leftFreeDayPre.setText(",超时");
                    leftFreeDay.setText((-offsetDay) + "天");
                    // Each overdue day takes off one percent of the fee. For example, payPrice
                    // 10000 and offsetDay -25 give 10000 * 75 / 100 = 7500, shown as ￥75.00.
                    if (refundable || forbiddenRefundDay < refundFreeDay) {
                        // 到可退款日
                        // 或者 禁止期小于免息期，就按照逾期免息剩余天数进行计价
                        calculateText.setText("" + payPrice / 100 + "*(100-免息赎回期超时天数)/100");
                        price.setText(String.format("￥%.2f", Math.round(payPrice * (offsetDay + 100L) / 100.0F) / 100.0F));
                    } else {
                        // 还没到可退款日
                        price.setText(String.format("￥%.2f", Math.round(Math.max(100 - (forbiddenRefundDay - refundFreeDay) - 1, 0) * payPrice / 100.0F) / 100.0F));
                        // Still in the forbidden period, so the same forbidden-period formula as
                        // inside the free period is shown.
                        calculateText.setText("" + payPrice / 100 + "*(100-禁止赎回期总长+免息赎回期总长-1)/100");
                    }
                } else {
                    // 逾期100天以上， 免息赎回期均超时，退款金额为0
                    leftFreeDayPre.setText(",超时");
                    leftFreeDay.setText((-offsetDay) + "天");
                    price.setText(String.format("￥%.2f", 0f));
                    calculateText.setText("免息赎回期超时大于100天，扣除100%");
                    noRefundAllowed = true;
                }
            } else {
                startRefundDayLayout.setVisibility(View.GONE);// 无免息赎回
                leftFreeDayLayout.setVisibility(View.GONE);
            }
        } else {
            startRefundDayLayout.setVisibility(View.GONE);// 无免息赎回
            leftFreeDayLayout.setVisibility(View.GONE);
        }

        String time_end = saver.getTime_end();
        StringBuilder dateStringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(time_end) && time_end.length() >= 14) {
            dateStringBuilder.append(time_end.substring(0, 4));
            dateStringBuilder.append("-");
            dateStringBuilder.append(time_end.substring(4, 6));
            dateStringBuilder.append("-");
            dateStringBuilder.append(time_end.substring(6, 8));
        }
        // The total counts the days from time_end, formatted the same way as the break date, to
        // complete_date; the remaining count runs from today to complete_date.
        leftDayTotal.setText(TimeUtil.daysBetweenStrings(dateStringBuilder.toString(), saver.getComplete_date()) + "天");
        leftDay.setText(TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), saver.getComplete_date()) + "天");
        // Balances are read once here; they are the limits the watchers clamp to and the values
        // startRefund checks against.
        int mPoints = PointsManager.getPoints();
        int mLockedPoints = PointsManager.getLockedPoints();
        currentPoints.setText("" + mPoints);
        currentLockedPoints.setText("" + mLockedPoints);
        // 积分不足，管你什么情况都不好使
        if ((mPoints + mLockedPoints >= maxPoints || mLockedPoints >= maxPoints) && refundable) {
            // 积分足够且已经到可赎回日，那么更改为普通的积分相加输入，叠加够就行
            selectPointsLayout.setVisibility(View.VISIBLE);
            notEnoughPoints.setVisibility(View.GONE);
            selectPointsHint.setVisibility(View.VISIBLE);
            // 积分显示
            if (mPoints >= maxPoints) {
                // Normal points are used first: with maxPoints 100 and 30 normal points, 30 normal
                // and 70 locked are preselected.
                selectedPoints = maxPoints;
                selectedLockedPoints = 0;
            } else if (mPoints > 0) {
                selectedPoints = mPoints;
                selectedLockedPoints = maxPoints - mPoints;
            } else {
                // 全部是锁定积分
                selectedPoints = 0;
                selectedLockedPoints = maxPoints;
            }
            // The text is set before the watchers are attached, so prefilling does not trigger
            // them.
            selectPoints.setText("" + selectedPoints);
            selectLockedPoints.setText("" + selectedLockedPoints);
            moveCursorsToEnd();
            // 添加keyListener 只能在积分范围内更改
            selectPoints.addTextChangedListener(new PointsWatcher(this, mPoints));
            selectLockedPoints.addTextChangedListener(new LockedPointsWatcher(this, mLockedPoints));
            // The captured balances are passed along, so the check uses the same values the
            // watchers clamp to.
            startRefundButton.setOnClickListener((v -> startRefund(mPoints, mLockedPoints, saver, o, v)));
        } else {
            // 积分不足或未到可赎回日
            selectPointsLayout.setVisibility(View.GONE);
            startRefundButton.setVisibility(View.GONE);
            // When refunding is allowed, the inputs are hidden only for lack of points. Otherwise
            // the dialog shows the price that becomes available after the forbidden period.
            if (refundable) {
                notEnoughPoints.setVisibility(View.VISIBLE);
            } else {
                // 未到退款日，显示当前的price，禁止按钮文案
                pricePre.setText("禁止赎回期后可赎回：");
                notEnoughPoints.setVisibility(View.GONE);
                cancelButton.setText("禁止赎回期内，暂不赎回");
            }
            selectPointsHint.setVisibility(View.GONE);
        }
    }


    /**
     * Checks run in order: too few normal points, too few locked points, negative values. Only
     * when all of them pass does it show the loading dialog, start refundDeal and close this
     * dialog at once; the two callbacks below handle the result.
     */
    private void startRefund(int mPoints, int mlockedPoints, DealPaymentSaver saver, Dialog o, View v) {
        if (noRefundAllowed) {
            // 一键免息赎回时钟超了，直接拉倒
            ToastUtil2.show("可以赎回金额为0，无需赎回，下次要早点哦~");
        } else {
            // 赎回检查
            if (selectedPoints > 0 && selectedPoints > mPoints) {
                ToastUtil2.show("当前拥有积分：" + mPoints + "，不足" + selectedPoints);
            } else if (selectedLockedPoints > mlockedPoints) {
                ToastUtil2.show("当前拥有锁定积分：" + mlockedPoints + "，不足" + (selectedLockedPoints));
            } else if (selectedPoints < 0 || selectedLockedPoints < 0) {
                ToastUtil2.show("积分不能为负数");
            } else {
                DealPaymentActivity.getLoadingDialog(dealActivity).show();
                DealPaymentActivity.refundDeal(saver, PointSaver.getInstance(), selectedPoints, selectedLockedPoints, this::onRefundSuccess, this::onRefundError);
                o.dismiss();
            }
        }
    }

    private void onRefundSuccess() {
        if (!dealActivity.isFinishing()) {
            DealPaymentActivity.getLoadingDialog(dealActivity).dismiss();
            DealPaymentActivity.refreshDeals(dealActivity, true);
        }
        // Reset even when the activity is finishing, so the next connected loadDeals fetches from
        // the cloud.
        DealPaymentActivity.resetLastRefreshMillis();
        ToastUtil2.show("已提交保证金退款申请~");
    }

    private void onRefundError(Throwable throwable) {
        if (!dealActivity.isFinishing()) {
            DealPaymentActivity.getLoadingDialog(dealActivity).dismiss();
        }
        // A message containing NOTENOUGH gets its own toast; any other error is shown through
        // showError.
        if (throwable.getMessage() != null && throwable.getMessage().contains("NOTENOUGH")) {
            ToastUtil2.show("微信支付结算中，暂缓退款操作，请稍后尝试~");
        } else {
            ToastUtil2.showError(throwable);
        }
    }

    /**
     * Static so it can serve as the cancel button's click handler; v is not used.
     */
    public static void dismissDialog(Dialog o, View v) {
        o.dismiss();
    }

    /**
     * Puts each cursor after its text; the watchers call this through refreshSelection after every
     * change.
     */
    public final void moveCursorsToEnd() {
        selectPoints.setSelection(selectPoints.getText().length());
        selectLockedPoints.setSelection(selectLockedPoints.getText().length());
    }

    public static void refreshSelection(RefundDialogBuilder dialog) {
        dialog.moveCursorsToEnd();
    }

    public static int getMaxPoints(RefundDialogBuilder dialog) {
        return dialog.maxPoints;
    }
}
