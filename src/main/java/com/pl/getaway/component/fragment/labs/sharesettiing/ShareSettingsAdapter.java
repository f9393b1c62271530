/*
 * Binds a list of ShareSettingsSaver entries into RecyclerView rows that show a name, an optional
 * description and who created the share. The constructor reads the logged-in user once, and
 * onBindViewHolder compares each entry's owner id with that id to label the user's own shares.
 * Rows report taps through OnItemActionListener: a tap on the whole row goes to onDetail and a tap
 * on the image goes to onShare. The hosting screen supplies data through setItems, which redraws
 * every row.
 */
package com.pl.getaway.component.fragment.labs.sharesettiing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.shared.CollectionUtil;

import com.pl.getaway.db.ShareSettingsSaver;
import com.pl.getaway.db.SimpleUser;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;

import java.util.List;

public class ShareSettingsAdapter extends RecyclerView.Adapter<ShareSettingsAdapter.RoomViewHolder> {

    /**
     * Caches the row's views once at creation, so binding avoids repeated findViewById lookups.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView descText;
        public TextView authorText;
        public ImageView toImage;

        public RoomViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.share_setting_name);
            descText = (TextView) itemView.findViewById(R.id.share_setting_desc);
            authorText = (TextView) itemView.findViewById(R.id.share_setting_author);
            toImage = (ImageView) itemView.findViewById(R.id.share_setting_to);
        }
    }

    /**
     * Callbacks receive the tapped view, its adapter position and the entry at that position in
     * the current list.
     */
    public interface OnItemActionListener {
        void onShare(View v, int pos, ShareSettingsSaver shareSettingsSaver);

        void onDetail(View v, int pos, ShareSettingsSaver shareSettingsSaver);
    }

    public ShareSettingsAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        loadCurrentUser();
    }

    public void loadCurrentUser() {
        currentUser = LeanCloudUser.getCurrentLoginUser();
        if (currentUser != null) {
            currentUserId = currentUser.getObjectId();
        }
        // A fixed non-null placeholder is used because TextUtils.equals treats two nulls as equal.
        // Without it, an entry with a null owner id would be labelled as the user's own when
        // nobody is logged in.
        if (currentUserId == null) {
            currentUserId = "---!@#$%^&*()---";
        }
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_share_setting, parent, false);
        RoomViewHolder holder = new RoomViewHolder(v);
        return holder;
    }

    private void onItemDetailClick(int position, View v) {
        listener.onDetail(v, position, settings.get(position));
    }

    private void onItemShareClick(int position, View v) {
        listener.onShare(v, position, settings.get(position));
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        holder.nameText.setText(settings.get(position).getName());
        String desc = settings.get(position).getDesc();
        // Visibility is set in both branches because holders are recycled: a row that hid its
        // description for one entry must show it again for the next.
        if (TextUtils.isEmpty(desc)) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText("介绍：" + desc);
        }
        String ownerUserId = settings.get(position).getOwnerUserId();
        if (TextUtils.equals(ownerUserId, currentUserId)) {
            holder.authorText.setText("由我创建的分享");
        } else {
            // A null result from the owner lookup shows a hint asking the user to refresh instead
            // of a name.
            SimpleUser simpleUser = SimpleUser.querySingleUser(ownerUserId);
            if (simpleUser != null) {
                holder.authorText.setText("来自：" + simpleUser.getProperDisplayName());
            } else {
                holder.authorText.setText("获取用户信息出错了，请刷新重试");
            }
        }
        // Listeners are replaced on every bind so each one captures the position of the entry now
        // shown; setItems rebinds all rows, which keeps them in step.
        holder.itemView.setOnClickListener(v -> {
            onItemDetailClick(position, v);
        });
        holder.toImage.setOnClickListener(v -> {
            onItemShareClick(position, v);
        });
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(settings);
    }

    /**
     * Keeps the given list reference rather than a copy, so later changes to that list show only
     * after another notify call.
     */
    public void setItems(List<ShareSettingsSaver> settings) {
        this.settings = settings;
        notifyDataSetChanged();
    }

    public Context context;
    public OnItemActionListener listener;
    public List<ShareSettingsSaver> settings;
    public LeanCloudUser currentUser;
    public String currentUserId;
}
