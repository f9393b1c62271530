/*
 * RecyclerView adapter that lists every saved white-noise list from WhiteNoiseListSaver and shows
 * up to three noise names per row, styled as enabled or disabled. The row whose create id equals
 * currentId gets the playing flag and a play-state icon. Row taps, long presses and play-button
 * taps go out through ItemListener. Each call to getItemCount also reports the count to the
 * listener, and the setting card uses that to switch between its empty and list layouts.
 * setContext must be called before rows are created or bound, because inflation and resource
 * lookups read the context field.
 */
package com.pl.getaway.component.fragment.whitenoise;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.databinding.ItemWhiteNoiseListNormalBinding;
import com.pl.getaway.db.setting.WhiteNoiseList;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.DensityUtil;
import app.shared.ToastUtil2;

import java.util.List;

public class WhiteNoiseListAdapter extends RecyclerView.Adapter {

    /**
     * Receives count and click events; while it is null those events are dropped.
     */
    public WhiteNoiseListAdapter.ItemListener listener;
    public Context context;
    public List<WhiteNoiseListSaver> items;
    /**
     * playing and currentId are written together by setPlaying and read in bindItem to pick the
     * icon of the matching row.
     */
    public boolean playing = false;
    public long currentId;

    /**
     * Items are loaded here so that getItemCount has data before the first reload.
     */
    public WhiteNoiseListAdapter(WhiteNoiseListSettingCard settingCard) {
        loadItems();
    }

    /**
     * Only the upper bound is checked. The range notification rebinds the rows that shifted up,
     * which matters because bindItem captures the position in its click listeners. Example:
     * removing position 1 of 4 leaves 3 items and rebinds positions 1 to 2 (3 - 1 = 2 rows).
     */
    public final void removeItemAt(int position) {
        if (position < getItemCount()) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    /**
     * A bad position shows a retry toast and deletes nothing. Otherwise the saver is deleted from
     * the database and the cloud before its row is removed from the in-memory list.
     */
    public void deleteItem(int position, View view) {
        if (position < 0 || items.size() <= position) {
            ToastUtil2.showText(context.getString(R.string.failed_please_try_again));
            return;
        }
        ToastUtil2.showRes(R.string.detail_set_delete);

        WhiteNoiseListSaver saver = items.get(position);
        saver.deleteFromDbAndCloud();

        removeItemAt(position);
    }

    public List<WhiteNoiseListSaver> getItems() {
        return items;
    }

    /**
     * The three noise views are hidden first because a recycled holder may still show views from
     * an earlier row. Only the first three data items are used, paired as (firstNoise name,
     * secondNoise view), (secondNoise name, thirdNoise view) and (thirdNoise name, otherNoise
     * view). Example: a list with 5 noises shows 3 of them, while a list with 1 noise makes only
     * secondNoise visible.
     */
    public void bindItem(NormalViewHolder holder, final int position) {
        if (position >= items.size()) {
            return;
        }
        final WhiteNoiseListSaver saver = items.get(position);
        final WhiteNoiseList whiteNoiseList = saver.getWhiteNoiseList();
        holder.binding.secondNoise.setVisibility(View.GONE);
        holder.binding.thirdNoise.setVisibility(View.GONE);
        holder.binding.otherNoise.setVisibility(View.GONE);
        if (whiteNoiseList != null && whiteNoiseList.data != null) {
            // Only the row whose create id matches currentId shows the flag, and it gets the
            // playing icon only while playing is true. Every other row is reset to the plain icon.
            if (saver.getCreateId() == currentId) {
                holder.binding.playingFlag.setVisibility(View.VISIBLE);
                if (playing) {
                    holder.binding.startPlay.setImageResource(R.drawable.thumb_playing_dark);
                } else {
                    holder.binding.startPlay.setImageResource(R.drawable.thumb_dark);
                }
            } else {
                holder.binding.playingFlag.setVisibility(View.GONE);
                holder.binding.startPlay.setImageResource(R.drawable.thumb_dark);
            }

            for (int i = 0; i < whiteNoiseList.data.size() && i < 3; i++) {
                WhiteNoiseList.Data data = whiteNoiseList.data.get(i);
                if (i == 0) {
                    holder.viewModel.firstNoise.set(data.whiteNoiseName);
                    styleNoiseView(holder.binding.secondNoise, data);
                } else if (i == 1) {
                    holder.viewModel.secondNoise.set(data.whiteNoiseName);
                    styleNoiseView(holder.binding.thirdNoise, data);
                } else if (i == 2) {
                    holder.viewModel.thirdNoise.set(data.whiteNoiseName);
                    styleNoiseView(holder.binding.otherNoise, data);
                }
            }
            // A saver with an empty or null name shows the default no-name string instead.
            if (TextUtils.isEmpty(saver.getName())) {
                holder.viewModel.name.set(context.getString(R.string.no_name_white_noise));
            } else {
                holder.viewModel.name.set(saver.getName());
            }
            holder.viewModel.position.set(position);

            // The position and saver are fixed at bind time, so the rows must be rebound after any
            // removal for menu actions to hit the right item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemMenuClick(view, position, saver);
                    }
                }
            });
            //绑定播放事件
            holder.binding.startPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlayClick(v, saver);
                    }
                }
            });
        } else {
            // Rows whose list or data is null get no item click handler.
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Replaces the whole list from storage and redraws every row.
     */
    public void reload() {
        loadItems();
        notifyDataSetChanged();
    }

    public final void loadItems() {
        items = WhiteNoiseListSaver.getAllWhiteNoiseListSavers();
    }

    /**
     * RecyclerView calls this often, so onCountChanged fires again and again with the same count.
     * The listener has to tolerate that, and the card does so with its state check.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (items != null) {
            size = items.size();
        }
        if (listener != null) {
            listener.onCountChanged(size);
        }
        return size;
    }

    public void setListener(WhiteNoiseListAdapter.ItemListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setInteractive(boolean interactive) {

    }

    /**
     * Redraws all rows so that the row that was playing before loses its flag as well.
     */
    public void setPlaying(long currentId, boolean playing) {
        this.currentId = currentId;
        this.playing = playing;
        notifyDataSetChanged();
    }

    /**
     * Enabled noises are tinted with the secondary_text color, and disabled ones with the divider
     * color. setCompoundDrawables uses the bounds already on the drawable, so they are set to a
     * 16dp square first.
     */
    public final void styleNoiseView(TextView textView, WhiteNoiseList.Data data) {
        textView.setVisibility(View.VISIBLE);
        if (data.enable) {
            Drawable selectedDrawable = context.getResources().getDrawable(R.drawable.white_noise_icon_enable);
            DrawableCompat.setTint(selectedDrawable, context.getResources().getColor(R.color.secondary_text));
            textView.setTextColor(context.getResources().getColor(R.color.secondary_text));
            selectedDrawable.setBounds(0, 0, (int) DensityUtil.dpToPx(16), (int) DensityUtil.dpToPx(16));
            textView.setCompoundDrawables(selectedDrawable, null, null, null);
        } else {
            Drawable selectedDrawable = context.getResources().getDrawable(R.drawable.white_noise_icon_disable);
            DrawableCompat.setTint(selectedDrawable, context.getResources().getColor(R.color.divider));
            textView.setTextColor(context.getResources().getColor(R.color.divider));
            selectedDrawable.setBounds(0, 0, (int) DensityUtil.dpToPx(16), (int) DensityUtil.dpToPx(16));
            textView.setCompoundDrawables(selectedDrawable, null, null, null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only NormalViewHolder is ever created, so this cast holds.
        bindItem((NormalViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemWhiteNoiseListNormalBinding binding = ItemWhiteNoiseListNormalBinding.inflate(LayoutInflater.from(context), parent, false);
        ViewGroup view = (ViewGroup) binding.getRoot();
        NormalViewHolder holder = new NormalViewHolder(view);
        holder.bindBinding(binding);
        return holder;
    }

    /**
     * Implemented by WhiteNoiseListSettingCard.
     */
    public static interface ItemListener {
        void onCountChanged(int count);

        void onItemMenuClick(View view, int position, WhiteNoiseListSaver saver);

        void onItemLongClick(View view);

        void onPlayClick(View v, WhiteNoiseListSaver saver);
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public WhiteNoiseListItemViewModel viewModel;
        public ItemWhiteNoiseListNormalBinding binding;
        public View itemView;

        public NormalViewHolder(View view) {
            super(view);
            this.itemView = view;
            // Returns false, so the long press is reported as not consumed.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(view);
                    }
                    return false;
                }
            });
        }

        /**
         * Each holder gets its own view model, bound into the layout. itemRoot is made
         * non-clickable with no listener, which leaves taps to the listener that bindItem sets on
         * itemView.
         */
        public void bindBinding(ItemWhiteNoiseListNormalBinding binding) {
            viewModel = new WhiteNoiseListItemViewModel();
            this.binding = binding;
            binding.setViewModel(viewModel);

            binding.itemRoot.setOnClickListener(null);
            binding.itemRoot.setClickable(false);
        }
    }
}
