package com.pl.getaway.component.Activity.user.deal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;

import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.TimeUtil;

import java.util.List;

/**
 * Dialog builder listing status records, each with its reason, duration, close time and restart
 * time; the list must hold ServiceStatusLog.StatusRecord items or binding fails with a cast error.
 */
class DealMakeActivity$39 extends SimpleDialog.Builder {
    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView messageView;
    public TextView typeDescView;
    public final BaseActivity activity;
    public final List list;
    public final String title;
    public final String message;
    public final String typeDesc;

    public DealMakeActivity$39(String title, String message, String typeDesc, BaseActivity activity, List list) {
        this.title = title;
        this.message = message;
        this.typeDesc = typeDesc;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onCreateContent(Dialog dialog) {
        super.onCreateContent(dialog);
        // Vertical 8dp margin only, so the list rows can span the full dialog width.
        dialog.contentMargin(0, (int) DensityUtil.dpToPx(8.0F), 0, (int) DensityUtil.dpToPx(8.0F));
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These ids must exist in the dialog's content layout; a missing one yields null and the
        // setText calls below throw.
        recyclerView = dialog.findViewById(R.id.detail_list);
        titleView = dialog.findViewById(R.id.detail_title);
        messageView = dialog.findViewById(R.id.detail_msg);
        typeDescView = dialog.findViewById(R.id.detail_type_desc);
        titleView.setText(title);
        messageView.setText(message);
        typeDescView.setText(typeDesc);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Orientation 1 with a 1dp drawable gives a thin line between rows.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(activity, 1).setHeight((int) DensityUtil.dpToPx(1.0F)).setDrawable(activity.getResources().getDrawable(R.drawable.horizontal_divider)));
        DetailAdapter detailAdapter = new DetailAdapter();
        recyclerView.setAdapter(detailAdapter);
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView reasonText, totalLengthText, startTimeText, endTimeText;

        public DetailViewHolder(View view)
        {
            super(view);
            reasonText = view.findViewById(R.id.reason_desc);
            totalLengthText = view.findViewById(R.id.total_length);
            startTimeText = view.findViewById(R.id.start_time);
            endTimeText = view.findViewById(R.id.end_time);
        }
    }

    public class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {
        public DetailAdapter() {
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new DetailViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_manual_close_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            // Unchecked cast: any other element type throws ClassCastException here.
            ServiceStatusLog.StatusRecord recordBean = (ServiceStatusLog.StatusRecord) list.get(position);
            holder.reasonText.setText(recordBean.status.desc);
            // Timestamps are milliseconds, so dividing by 1000 gives seconds, e.g. restartedAt
            // 1,090,000 minus closedAt 1,000,000 is 90 seconds. A restart earlier than the close
            // gives a negative duration.
            holder.totalLengthText.setText(TimeUtil.formatDurationSeconds((int) ((recordBean.restartedAt - recordBean.closedAt) / 1000L)));
            holder.startTimeText.setText("关闭：" + TimeUtil.formatDate(recordBean.closedAt) + " " + TimeUtil.formatTimeSeconds(recordBean.closedAt));
            holder.endTimeText.setText("启动：" + TimeUtil.formatDate(recordBean.restartedAt) + " " + TimeUtil.formatTimeSeconds(recordBean.restartedAt));
        }

        @Override
        public int getItemCount() {
            // sizeOf is used so a null list simply shows no rows.
            return CollectionUtil.sizeOf(list);
        }
    }
}
