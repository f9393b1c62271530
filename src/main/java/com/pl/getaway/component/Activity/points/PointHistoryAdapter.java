/*
 * Binds points history records to list rows that show a signed reward, a timestamp, a reason and
 * two balances. The list is set from outside through setPoints, and the caller must notify the
 * adapter afterwards. Each row uses its own inflated item binding, held by the view holder.
 */
package com.pl.getaway.component.Activity.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.databinding.ItemPointHistoryBinding;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.CollectionUtil;
import app.shared.TimeUtil;

import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.PointViewHolder> {


    /**
     * Stays null until setPoints is first called; the reference is stored as given and is not
     * copied.
     */
    private List<PointsHistorySaver> points;
    private Context context;

    public PointHistoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PointViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, as RecyclerView
        // requires.
        ItemPointHistoryBinding binding = ItemPointHistoryBinding.inflate(LayoutInflater.from(context), parent, false);
        return new PointViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PointViewHolder holder, int position) {
        PointsHistorySaver pointsHistorySaver = points.get(position);
        // The type alone picks the sign and colour, and the reward is printed after it, so a
        // reward of 5 shows as "+5" in the accent colour or "-5" in the other colour.
        if (PointsHistorySaver.positiveType(pointsHistorySaver.getType())) {
            holder.binding.pointChange.setText("+" + pointsHistorySaver.getReward());
            holder.binding.pointChange.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            holder.binding.pointChange.setText("-" + pointsHistorySaver.getReward());
            holder.binding.pointChange.setTextColor(context.getResources().getColor(R.color.text_color_import));
        }
        // The date and the seconds-precision time of the same timestamp are joined with a single
        // space.
        holder.binding.pointTime.setText(TimeUtil.formatDate(pointsHistorySaver.getTime()) + " " + TimeUtil.formatTimeSeconds(pointsHistorySaver.getTime()));
        holder.binding.pointReason.setText(pointsHistorySaver.getReason());
        // Integer.MIN_VALUE marks a balance that was never recorded, and a placeholder label is
        // shown instead of that number.
        if (pointsHistorySaver.getTotal() == Integer.MIN_VALUE)
            holder.binding.pointTotal.setText("未记录积分结余");
        else
            holder.binding.pointTotal.setText("积分结余：" + pointsHistorySaver.getTotal());
        // The locked balance uses the same Integer.MIN_VALUE marker but its own placeholder text.
        if (pointsHistorySaver.getTotalLocked() == Integer.MIN_VALUE)
            holder.binding.pointTotalLocked.setText("未记录锁定积分结余");
        else
            holder.binding.pointTotalLocked.setText("锁定积分结余：" + pointsHistorySaver.getTotalLocked());
    }

    public void setPoints(List<PointsHistorySaver> points) {
        this.points = points;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(points);
    }


    static class PointViewHolder extends RecyclerView.ViewHolder {

        private ItemPointHistoryBinding binding;

        public PointViewHolder(ItemPointHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
