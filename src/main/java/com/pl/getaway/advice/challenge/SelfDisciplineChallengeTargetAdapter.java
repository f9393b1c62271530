/*
 * Adapts a flat list that mixes title rows and target rows for a swipe-menu RecyclerView, choosing
 * the row kind from whether an item carries a TargetSaver. Row layouts and holders come from
 * TargetAdapter, and a target row is drawn as selected when its position equals selectedIndex.
 */
package com.pl.getaway.advice.challenge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.target.TargetAdapter;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import app.shared.CollectionUtil;

import java.util.List;

public class SelfDisciplineChallengeTargetAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {
    public List<TargetItem> items;
    /**
     * Position of the highlighted row. Changing it does not rebind anything, so it only shows at
     * the next bind or data change notification.
     */
    public int selectedIndex;
    public boolean showCurrentMark = false;
    public TargetAdapter.OnItemClickListener listener;


    // 102 为目标条目，其余为标题
    @Override
    public View onCreateContentView(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns 102 for items with a saver; any other type, in practice 202,
        // gets the title layout.
        if(viewType == 102){
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_target, viewGroup, false);
        }else{
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_target_title, viewGroup, false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int viewType) {
        // Must stay in step with onCreateContentView, because each holder binds to the views of
        // its own layout.
        if(viewType == 102){
            return new TargetAdapter.DefaultViewHolder(view);
        }else{
            return new TargetAdapter.TitleViewHolder(view);
        }
    }

    public void setItems(@NonNull List<TargetItem> items){
        this.items = items;
        notifyDataSetChanged();
    }
    public void setListener(TargetAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Items without a saver, such as header rows, are title rows (202).
        if(items.get(position).saver == null)
            return 202;
        else
            return 102;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * One list row. A title row sets only title; a target row sets saver, and history rows also
     * set the config they belong to.
     */
    public static class TargetItem {
        public TargetSaver saver;
        public SelfDisciplineChallengeConfig config;
        public String title;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type. Only target rows get the click
        // listener, which is still null if setListener was never called.
        if(holder instanceof TargetAdapter.DefaultViewHolder) {
            TargetAdapter.DefaultViewHolder defaultViewHolder = ((TargetAdapter.DefaultViewHolder) holder);
            defaultViewHolder.bind(items.get(position).saver, position == selectedIndex, showCurrentMark);
            defaultViewHolder.setClickListener(listener);
        }else if(holder instanceof TargetAdapter.TitleViewHolder){
            ((TargetAdapter.TitleViewHolder) holder).bindTitle(items.get(position).title);
        }
    }
}
