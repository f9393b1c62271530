/*
 * Shows one help topic from HowToUseSrc.Data as a clickable row with a title, an optional
 * description and dimming once the topic has been clicked. Static factories build the row view and
 * holder, and view type 2 marks the row. bindViewHolder resets every per-row property on each
 * call, so a reused holder keeps nothing from an earlier item. Clicks hand the data back through
 * the item's listener.
 */
package com.pl.getaway.component.Activity.help.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pl.getaway.component.Activity.help.CommomProblemAdapter;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.HowToUseSrc;

import app.shared.ProblemItem;

public class ProblemNormalItem implements ProblemItem {

    public HowToUseSrc.Data data;

    public interface ItemClickListener {
        void onItemClick(HowToUseSrc.Data data);
    }

    public ItemClickListener listener;

    public ProblemNormalItem(Context context, HowToUseSrc.Data data, ItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    public static CommomProblemAdapter.ProblemViewHolder createViewHolder(View view) {
        return new NormalViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.item_problem_normal, parent, false);
        return root;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    public static class NormalViewHolder extends CommomProblemAdapter.ProblemViewHolder {
        public TextView title;
        public TextView description;

        public NormalViewHolder(View v) {
            super(v);
            description = v.findViewById(R.id.desc);
            // The title is looked up by an id from the cn.leancloud R class, not the app's R, so
            // the inflated layout must carry a view with that id.
            title = v.findViewById(cn.leancloud.R.id.title);
        }
    }

    @Override
    public void bindViewHolder(CommomProblemAdapter.ProblemViewHolder holder, int position) {
        NormalViewHolder viewHolder = (NormalViewHolder) holder;
        viewHolder.title.setText(data.title);
        // 描述
        if (TextUtils.isEmpty(data.desc)) {
            viewHolder.description.setVisibility(View.GONE);
        } else {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.description.setText(data.desc);
        }
        // Both branches set alpha so that a reused holder does not inherit the 0.3 dimming from a
        // clicked item.
        if (data.hadClicked) {
            viewHolder.title.setAlpha(0.3f);
            viewHolder.description.setAlpha(0.3f);
        } else {
            viewHolder.title.setAlpha(1f);
            viewHolder.description.setAlpha(1f);
        }

        // The listener is set again on each bind so a click reports this item's data and not that
        // of the row's earlier occupant. With a null listener the click does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(data);
                }
            }
        });
    }
}
