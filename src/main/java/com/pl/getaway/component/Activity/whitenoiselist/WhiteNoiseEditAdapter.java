/*
 * Binds a list of white-noise entries into RecyclerView rows that show the position, name, size in
 * kilobytes and a download status with a progress bar. setItems stores the list and also reads the
 * membership state from WePayManager at that moment, so the member-dependent status text only
 * changes on a later setItems call. Clicks and long clicks on a row go to the OnItemActionListener
 * given through setListener, along with the bound position and item.
 */
package com.pl.getaway.component.Activity.whitenoiselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.whitenoise.WhiteNoise;

import java.util.List;
import java.util.Map;

public class WhiteNoiseEditAdapter extends RecyclerView.Adapter {

    public List<WhiteNoise> items;
    public Map<String, WhiteNoise> itemMap;
    public Context context;
    /**
     * Membership snapshot taken in setItems. onBindViewHolder reads it to choose the status text
     * for items that are not yet downloaded.
     */
    public boolean isVip = false;
    public interface OnItemActionListener {
        void onItemLongClick(View view, int position, WhiteNoise item);

        void onItemClick(View view, int position, WhiteNoise item);
    }

    public WhiteNoiseEditAdapter(Context context) {
        this.context = context;
    }

    public OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<WhiteNoise> items) {
        this.items = items;
        isVip = WePayManager.getInstance().isMember();
    }

    public void setItemMap(Map<String, WhiteNoise> itemMap) {
        this.itemMap = itemMap;
    }

    @Override
    public int getItemCount() {
        // A null list, as before setItems is first called, gives zero rows, so onBindViewHolder
        // never runs against it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        final WhiteNoise item = items.get(position);

        viewHolder.iconView.setImageResource(R.drawable.menu_white_noise);
        viewHolder.nameView.setText(item.name);
        // Positions are shown 1-based, so index 0 displays "1.".
        viewHolder.positionView.setText(position + 1 + ".");
        // Integer division truncates, so a size of 2047 shows as 1K and any size under 1024 shows
        // as 0K.
        long length = item.size / 1024;
        viewHolder.sizeView.setText(length + "K");

        // Status priority: a value of exactly 100 wins even if isDownloading is still set. An
        // active download with a non-negative percentage comes next, and everything else falls
        // through to the not-downloaded text.
        if (item.downloadProcess == 100) {
            viewHolder.statusView.setText("已下载，点击添加");
            viewHolder.progressView.setVisibility(View.INVISIBLE);
        } else if (item.isDownloading && item.downloadProcess >= 0) {
            viewHolder.statusView.setText("已下载 " + item.downloadProcess + "%");
            viewHolder.progressView.setVisibility(View.VISIBLE);
            // The progress view is scaled horizontally by the remaining fraction. At 30 percent
            // scaleX is 0.7, and it shrinks toward 0 as the download completes.
            viewHolder.progressView.setScaleX(1f - ((float) item.downloadProcess) / 100f);
        } else {
            // An item that is not downloaded is offered for download when the member snapshot is
            // true or the item is free. Otherwise the text restricts it to members.
            if (isVip || item.isFree) {
                viewHolder.statusView.setText("点击下载");
            } else {
                viewHolder.statusView.setText("高级会员可下载");
            }
            viewHolder.progressView.setVisibility(View.INVISIBLE);
        }

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read when the click happens, so setListener also takes
                // effect for rows that were bound earlier.
                if (listener != null) {
                    listener.onItemClick(view, position, item);
                }
            }
        });

        viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(view, position, item);
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire for it.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with a null parent, so the layout root's own layout params are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_white_noise_edit_list, null);
        AppViewHolder viewHolder = new AppViewHolder(view);
        return viewHolder;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are simply the adapter positions.
        return i;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView positionView;
        public TextView nameView;
        public TextView sizeView;
        public ImageView iconView;
        public TextView statusView;
        public View progressView;

        public AppViewHolder(View view) {
            super(view);
            rootView = view;
            positionView = (TextView) view.findViewById(R.id.app_position);
            nameView = (TextView) view.findViewById(R.id.app_name);
            iconView = (ImageView) view.findViewById(R.id.app_icon);
            TextView nameDescribeView = (TextView) view.findViewById(R.id.app_name_describe);
            sizeView = (TextView) view.findViewById(R.id.size);
            progressView = view.findViewById(R.id.download_process);
            statusView = (TextView) view.findViewById(R.id.isFreeOrDownload);
        }
    }

}
