/*
 * A RecyclerView adapter that lists payment records. Each row shows the amount in yuan, a
 * purchase-type label matched against the PaymentBundel, the formatted completion time and the
 * trade number. The list is empty until setPayments supplies data.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.WePayManager;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

    public List<WePayPaymentSaver> payments;
    public Context context;
    public PaymentBundel paymentBundel;

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        public TextView moneyView;
        public TextView timeView;
        public TextView typeView;
        public TextView tradeNoView;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.payment_money);
            timeView = (TextView) itemView.findViewById(R.id.payment_time);
            typeView = (TextView) itemView.findViewById(R.id.payment_type);
            tradeNoView = (TextView) itemView.findViewById(R.id.payment_trade_no);
        }
    }

    public PaymentAdapter(Context context, PaymentBundel paymentBundel) {
        this.context = context;
        this.paymentBundel = paymentBundel;
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        WePayPaymentSaver paymentSaver = payments.get(position);
        // total_fee is in hundredths of a yuan and is divided as a double. For example, 1990 shows
        // as "19.9" and 1000 as "10.0", each followed by the unit string.
        holder.moneyView.setText(paymentSaver.getTotal_fee() / 100.0 +
                context.getString(R.string.unit_of_yuan));

        PaymentBundel.BundelBean.PaymentType type = WePayManager.findPaymentType(paymentSaver.getBody_type(), paymentBundel);
        if (type != null) {
            // The bundle's label is used when it matches the record's body or the record has no
            // body. Otherwise the record's own body wins.
            if (TextUtils.equals(type.body, paymentSaver.getBody()) ||
                    TextUtils.isEmpty(paymentSaver.getBody())) {
                holder.typeView.setText(type.body);
            } else {
                holder.typeView.setText(paymentSaver.getBody());
            }
        }
        String t = paymentSaver.getTime_end();
        String date = t;
        // A time string of 14 or more characters in the form yyyyMMddHHmmss becomes "yyyy-MM-dd
        // HH:mm:ss", and any extra characters stay after the seconds. Shorter or empty values are
        // shown unchanged.
        if (!TextUtils.isEmpty(t) && t.length() >= 14) {
            date = t.substring(0, 4) +
                    "-" +
                    t.substring(4, 6) +
                    "-" +
                    t.substring(6, 8) +
                    " " +
                    t.substring(8, 10) +
                    ":" +
                    t.substring(10, 12) +
                    ":" +
                    t.substring(12);
        }
        holder.timeView.setText(date);
        holder.tradeNoView.setText(context.getString(R.string.payment_trade_no) + paymentSaver.getOut_trade_no());
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment_history, parent, false);
        return new PaymentViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws every row. Passing null gives zero items through
     * getItemCount, so onBindViewHolder is never reached with a null list.
     */
    public void setPayments(List<WePayPaymentSaver> payments) {
        this.payments = payments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payments == null ? 0 : payments.size();
    }
}
