/*
 * Loads all ClickAdMember records once in onCreate, from time 0 up to the synced current time,
 * into the records field. The inner adapter lists them. With no records it reports a single item
 * with the empty layout, so the list shows a placeholder instead of nothing. Rows are bound
 * through view binding on each bind call.
 */
package com.pl.getaway.component.Activity.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ActivityFreeMemberHistoryBinding;
import com.pl.getaway.databinding.ItemFreeMemberHistoryBinding;
import com.pl.getaway.db.ClickAdMember;
import com.pl.getaway.getaway.fast.R;

import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of the free trial membership earned: for each period, the ads clicked and the shares
 * made, newest first.
 */
public class FreeMemberHistoryActivity extends BaseActivity {
    /**
     * TYPE_EMPTY marks only the single placeholder row.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Filled once in onCreate; a null query result leaves it empty.
     */
    private final List<ClickAdMember> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityFreeMemberHistoryBinding binding = ActivityFreeMemberHistoryBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("免费会员记录");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        // Starting at 0 takes every record up to now; any stamped later than the synced time is
        // left out.
        List<ClickAdMember> all = ClickAdMember.findBetween(0, TimeUtil.getSyncedTimeMillis());
        if (all != null) {
            records.addAll(all);
        }
        binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        binding.historyList.setAdapter(new HistoryAdapter());
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The type depends on whether the list is empty, not on position, so at any moment all
            // rows share one type.
            return records.isEmpty() ? TYPE_EMPTY : TYPE_NORMAL;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_EMPTY ? R.layout.item_free_member_empty : R.layout.item_free_member_history;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // A bare holder is enough; the fields are looked up each time in onBindViewHolder
            // through ItemFreeMemberHistoryBinding.bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The placeholder row has nothing to fill.
            if (getItemViewType(position) == TYPE_EMPTY) {
                return;
            }
            ClickAdMember record = records.get(position);
            ItemFreeMemberHistoryBinding item = ItemFreeMemberHistoryBinding.bind(holder.itemView);
            item.dateText.setText(TimeUtil.formatDate(record.getTimeMillis()));
            item.clickAdTimesText.setText("点击广告" + record.getClickCount() + "次");
            item.shareTimesText.setText("分享" + record.getPunishCount() + "次");
        }

        @Override
        public int getItemCount() {
            // An empty list gives 1, so the placeholder row exists; otherwise there is one row per
            // record.
            return records.isEmpty() ? 1 : records.size();
        }
    }
}
