/*
 * Renders a list of deal payment records as rows and drives each row's refund or redeem button
 * from the record's state. onBindViewHolder has two branches. A record whose deal was broken works
 * out the free-refund and forbidden-refund windows from its break date. Any other record checks
 * whether its effect period has ended. In both branches an enabled button passes the record to the
 * refund callback given to the constructor. setSavers must supply the list before any row appears.
 * Rows of body type "make_deal" also open a menu that leads to the deal settings or to the
 * break-deal dialog built by the static helpers at the end.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.db.BreakDealHistorySaver;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.util.DialogUtil;

import app.shared.DensityUtil;
import app.shared.Callback2;
import app.shared.ToastUtil2;
import app.shared.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DealPaymentAdapter extends RecyclerView.Adapter<DealPaymentAdapter.PaymentViewHolder> {

    /**
     * Looks up the row's five text views once per inflated layout, so binding only sets text,
     * colours and listeners.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView timeText;
        public TextView moneyText;

        public TextView breakTimeText;
        public TextView actionButton;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(R.id.payment_money);
            timeText = itemView.findViewById(R.id.payment_time);
            typeText = itemView.findViewById(R.id.break_deal_type);

            breakTimeText = itemView.findViewById(R.id.break_deal_time);

            actionButton = itemView.findViewById(R.id.action);
        }
    }

    /**
     * Stays null until setSavers is called; getItemCount treats null as an empty list.
     */
    public List<DealPaymentSaver> saverList;
    /**
     * Receives the bound record when any enabled action button is tapped, for refunds and redeems
     * alike.
     */
    public Callback2<DealPaymentSaver> refundCallback;
    public Context context;

    public DealPaymentAdapter(Context context, Callback2<DealPaymentSaver> refundCallback) {
        this.context = context;
        this.refundCallback = refundCallback;
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal_payment_history, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, int position) {
        DealPaymentSaver saver = saverList.get(position);

        // The fee is stored in hundredths of the unit, so a total_fee of 1050 shows as 10.5
        // followed by the unit string.
        holder.moneyText.setText((saver.getTotal_fee() / (double) 100) + context.getString(R.string.unit_of_yuan));

        // Starts as the record's completion date; the break-deal branch may replace it with an
        // earlier date, and it ends the period shown in timeText.
        String completeDataStr = saver.getComplete_date();
        boolean error = false;
        // errorMsg holds the window text shown above the period, and expireMsg holds the end date
        // of the forbidden window.
        String errorMsg = "", expireMsg = "";
        if (saver.getAlready_break_deal()) {
            holder.breakTimeText.setText(formatBreakDealDate(saver) + " 已抵扣");
            holder.breakTimeText.setTextColor(context.getResources().getColor(R.color.text_color_import));

            // Day count from today's server date to the completion date, as computed by TimeUtil;
            // a negative value later selects the timed-out state.
            long leftDays = TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), saver.getComplete_date());
            long completeTime = TimeUtil.parseDateMillis(saver.getComplete_date());
            int foDays = saver.getDeal_free_refund_days();
            String go = saver.getBreak_deal_date();
            StringBuilder stringBuilder = new StringBuilder();
            // The break date starts with eight digits: year, month and day. Only those are kept
            // and joined with dashes, and an empty date leaves go empty.
            if (!TextUtils.isEmpty(go)) {
                stringBuilder.append(go.substring(0, 4));
                stringBuilder.append("-");
                stringBuilder.append(go.substring(4, 6));
                stringBuilder.append("-");
                stringBuilder.append(go.substring(6, 8));
            }
            go = stringBuilder.toString();
            long goTime = TimeUtil.parseDateMillis(go);
            // Caps the period at foDays plus 100 days after the break date. With foDays 7 the cap
            // is 107 days, and it replaces the shown end date only when it falls before the
            // completion time.
            long allTime = goTime + (foDays + 100) * 24L * 60 * 60 * 1000;
            if (allTime < completeTime) {
                completeDataStr = TimeUtil.formatDate(allTime);
            }
            if (TimeUtil.daysBetweenStrings(go, TimeUtil.getTodayDateString()) >= allTime - goTime) {
                leftDays = -1;
            }
            // A negative value marks a record that can never be redeemed. Zero gives only a free
            // window. A positive value gives a forbidden window first; with fbDays 3 and foDays 7
            // that is go to go+3, then a free window from go+3 to go+7.
            int fbDays = saver.getForbiddenRefundDay();
            if (fbDays < 0) {
                errorMsg = "交保证金时设置了【禁止赎回解锁保证金】，无法赎回\n";
                error = true;
            } else if (fbDays == 0) {
                errorMsg = "免息赎回期：" + go + " —— " + DealDialogHelper.addDaysToDate(go, foDays) + "(不含)\n";
            } else {
                expireMsg = DealDialogHelper.addDaysToDate(go, fbDays);
                if (fbDays < foDays) {
                    errorMsg = "禁止赎回期：" + go + " —— " + expireMsg + "(不含)\n"
                            + "免息赎回期：" + expireMsg + " —— " + DealDialogHelper.addDaysToDate(go, foDays) + "(不含)\n";
                } else {
                    errorMsg = "禁止赎回期：" + go + " —— " + expireMsg + "(不含)\n"
                            + "免息赎回期：无，【免息赎回期】短于【禁止赎回期】\n";
                }
            }
            // The checks run in priority order, so a record whose redeem is in progress shows that
            // status even when it is also forbidden or timed out.
            if (saver.getRefundingStatus() == 2 && saver.getAlready_complete()) {
                // 已经赎回
                holder.actionButton.setText("已赎回");
                ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.divider)));
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setEnabled(false);
            } else if (saver.getRefundingStatus() == 1) {
                // 赎回中
                holder.actionButton.setText("赎回中");
                ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.divider)));
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setEnabled(false);
                // Runs on every rebind while the status stays 1, resetting the activity's
                // last-refresh timestamp each time.
                DealPaymentActivity.resetLastRefreshMillis();
            } else if (fbDays < 0) {
                // 配置了保证金不可赎回
                holder.actionButton.setText("禁止赎回");
                ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.divider)));
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setEnabled(false);
            } else if ((saver.getAlready_complete() && saver.getRefundingStatus() == 0) || leftDays < 0 || completeTime == 0) {
                // 免息赎回期已经过了
                holder.actionButton.setText("已超时");
                ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.divider)));
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setEnabled(false);
            } else if (fbDays == 0) {
                // 免息赎回期可以赎回
                holder.actionButton.setText("立即赎回");
                ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.common_origin_01)));
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundCallback.call(saver);
                    }
                });
            } else {
                holder.actionButton.setText("立即赎回");
                ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.common_origin_01)));
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refundCallback.call(saver);
                    }
                });
            }
        } else {
            // 正常的交保证金
            int leftDays = saver.getEffect_days();
            // The end date is the real pay time plus the effect days. For example, a 30-day deal
            // ends 30 calendar days after payment.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(saver.getRealPayTimeStamp());
            calendar.add(Calendar.DATE, leftDays);
            // The deal counts as ended once it is complete, or once a positive effect period has
            // reached its end date by server time.
            if (saver.getAlready_complete() ||
                    (leftDays > 0 && TimeUtil.daysBetweenStrings(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), TimeUtil.formatDate(calendar.getTimeInMillis())) <= 0)) {
                // 已经结束了
                holder.breakTimeText.setText("已正常结束");
                holder.breakTimeText.setTextColor(context.getResources().getColor(R.color.primary_text));
                // 退款中
                if (saver.getRefundingStatus() == 1) {
                    holder.actionButton.setText("退款中");
                    ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.divider)));
                    holder.actionButton.setOnClickListener(null);
                    holder.actionButton.setEnabled(false);

                    DealPaymentActivity.resetLastRefreshMillis();
                } else if (saver.getRefundingStatus() == 0) {
                    holder.actionButton.setText("立即退款");
                    ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.common_origin_01)));
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refundCallback.call(saver);
                        }
                    });
                } else if (saver.getRefundingStatus() == 3) {
                    //退款失败
                    holder.actionButton.setText("退款失败");
                    ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.common_origin_01)));
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refundCallback.call(saver);
                        }
                    });
                } else {
                    holder.actionButton.setText("已退款");
                    ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.divider)));
                    holder.actionButton.setOnClickListener(null);
                    holder.actionButton.setEnabled(false);
                }
            } else {
                String laster;
                // The end date is excluded, matching the (不含) suffix used in the redeem windows
                // above.
                if (leftDays > 0)
                    laster = "正常监控中，直到" + TimeUtil.formatDate(calendar.getTimeInMillis()) + "(不含)";
                else
                    laster = "正常监控中";
                holder.breakTimeText.setText(laster);
                holder.breakTimeText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                holder.actionButton.setText("生效中");
                ViewCompat.setBackgroundTintList(holder.actionButton, ColorStateList.valueOf(context.getResources().getColor(R.color.divider)));
                holder.actionButton.setEnabled(false);
                holder.actionButton.setOnClickListener(null);
            }
        }

        // Strips the app name out of the record body before showing it as the row title.
        holder.typeText.setText(saver.getBody().replace(context.getString(R.string.app_name), ""));

        String go = saver.getTime_end();
        StringBuilder stringBuilder = new StringBuilder();
        // Needs at least 14 characters before reformatting the first eight as a dashed date;
        // shorter values leave only the separator and the end date.
        if (!TextUtils.isEmpty(go) && go.length() >= 14) {
            stringBuilder.append(go.substring(0, 4));
            stringBuilder.append("-");
            stringBuilder.append(go.substring(4, 6));
            stringBuilder.append("-");
            stringBuilder.append(go.substring(6, 8));
        }
        stringBuilder.append(" —— ");
        if (!TextUtils.isEmpty(completeDataStr))
            stringBuilder.append(completeDataStr);
        go = stringBuilder.toString();

        // error is set only when fbDays is negative, so such a row shows just its message with no
        // period.
        if (error)
            holder.timeText.setText(errorMsg);
        else
            holder.timeText.setText(errorMsg + "有效赎回期：" + go);
        // Every bound row gets a click listener, but only records of body type "make_deal" open
        // the menu.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("make_deal", saver.getBody_type())) {
                    String[] settings = new String[]{"查看保证金设置", "查看抵扣原因"};
                    BaseSituationSettingCard.showPopupMenu(
                            context,
                            settings,
                            null,
                            null,
                            this::onMenuItemSelected
                    ).showAsDropDown(v, v.getMeasuredWidth() / 4, -v.getMeasuredHeight() / 2);
                }
            }

            // Item 0 opens the deal settings screen for this record. Item 1 shows the break
            // reason, or a toast that tells a completed deal from a running one when no break
            // happened.
            private void onMenuItemSelected(Integer position) {
                if (position == 0) {
                    context.startActivity(DealMakeActivity.createDealIntent(context, saver, false));
                } else {
                    if (!saver.getAlready_break_deal()) {
                        if (saver.getAlready_complete()) {
                            ToastUtil2.showToast("正常结束，并未抵扣~");
                        } else {
                            ToastUtil2.showToast("正常生效中，尚未抵扣~");
                        }
                        return;
                    }
                    // The payment record's own objectId is used as the key for the break-deal
                    // history lookup.
                    showBreakDealDialog(saver, saver.getObjectId(), context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return saverList == null ? 0 : saverList.size();
    }

    /**
     * Replaces the whole list and rebinds every row; the list is not copied, so later changes to
     * it show up on the next bind.
     */
    public void setSavers(List<DealPaymentSaver> savers) {
        this.saverList = savers;
        notifyDataSetChanged();
    }

    /**
     * Expects at least twelve characters laid out as year, month, day, hour and minute digits. It
     * returns a "yyyy-MM-dd HH:mm"-style string, or an empty string when the date is empty.
     */
    public static String formatBreakDealDate(DealPaymentSaver saver) {
        String time = saver.getBreak_deal_date();
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(time)) {
            stringBuilder.append(time.substring(0, 4));
            stringBuilder.append("-");
            stringBuilder.append(time.substring(4, 6));
            stringBuilder.append("-");
            stringBuilder.append(time.substring(6, 8));
            stringBuilder.append(" ");
            stringBuilder.append(time.substring(8, 10));
            stringBuilder.append(":");
            stringBuilder.append(time.substring(10, 12));
        }
        return stringBuilder.toString();
    }

    /**
     * Same result as formatBreakDealDate; the dialog's 72-hour check parses its output.
     */
    public static String formatBreakDealTime(DealPaymentSaver saver) {
        return formatBreakDealDate(saver);
    }

    public static void showBreakDealDialog(DealPaymentSaver saver, String historyId, Context context) {
        // A null result means no stored history for this id, and only a toast is shown.
        BreakDealHistorySaver history = BreakDealHistorySaver.getHisotryById(historyId);
        if (history != null) {
            // The context must resolve to an AppCompatActivity through DensityUtil.getActivity, or
            // the cast fails.
            DialogUtil.showCallbackDialog((AppCompatActivity) DensityUtil.getActivity(context), new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return "抵扣记录";
                }

                @Override
                public String getMessage() {
                    // Stays false when the break date cannot be parsed; an empty date string
                    // throws ParseException, which is caught here.
                    boolean isInBlackPayRefundTime = false;
                    try {
                        String dateString = formatBreakDealTime(saver);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
                        Date minTime = sdf.parse(dateString);
                        // Time elapsed since the break, using the synced clock; under 72 hours
                        // counts as recent.
                        long break_time = TimeUtil.getSyncedTimeMillis() - minTime.getTime();
                        if (break_time < 72 * 60 * 60 * 1000) {
                            isInBlackPayRefundTime = true;
                        }
                    } catch (ParseException e) {
                    }
                    // The hint about the background-run records is added only for history type 3
                    // within 72 hours of the break.
                    return "抵扣时间：" + formatBreakDealTime(saver)
                            + "\n抵扣原因：" + history.getReason() + (history.getType() == 3 && isInBlackPayRefundTime
                            ? "\n\n可以进入戒机保证金付款页，点击24小时和72小时的后台运行时间，查看详细记录" : "");
                }

                @Override
                public String getPositiveText() {
                    return context.getString(R.string.confirm_known);
                }
            });
        } else
            ToastUtil2.showToast("历史记录距离太久了，查询不到抵扣记录~");
    }
}
