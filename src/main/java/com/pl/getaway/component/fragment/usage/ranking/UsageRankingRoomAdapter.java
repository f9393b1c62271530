/*
 * RecyclerView adapter that lists usage-ranking rooms and passes row, share and settings taps to a
 * RoomActionListener together with the position and room. The constructor caches the logged-in
 * user's joined-room string and object id, and each bind compares them with the room to choose a
 * "created by me" or "joined" label. The room with id "-10086" is treated as the built-in room: no
 * member count, no share button, and in non-share mode it always shows as joined. Once enableGuide
 * is called, binding also shows showcase guides on the settings and share buttons.
 */
package com.pl.getaway.component.fragment.usage.ranking;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.UsageRankingRoom;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;

import app.shared.CollectionUtil;
import app.shared.GuideHelper;
import app.shared.PrefUtil;

import java.util.List;

public class UsageRankingRoomAdapter extends RecyclerView.Adapter<UsageRankingRoomAdapter.RoomViewHolder> {
    public Context context;
    public List<UsageRankingRoom> rooms;
    public RoomActionListener listener;
    /**
     * In share mode the share button shows on non-default rooms, and the "joined" labels are never
     * chosen.
     */
    public boolean shareable;
    /**
     * Holds the user's joined rooms as one string, and each room is tested with a substring
     * contains.
     */
    public String joinedRoomIds;
    public String currentUserId;
    public boolean showGuide = false;

    public void enableGuide() {
        showGuide = true;
        notifyDataSetChanged();
    }

    /**
     * The room guide is anchored on the settings button of the default room, under a tag key that
     * the share guide checks later.
     */
    public final void showRoomGuide(RoomViewHolder holder) {
        if (showGuide) {
            GuideHelper.showShowcase((BaseActivity) context, holder.getSettingButton(), "点击查看本房间的排行榜", "guide_tag_already_show_ranking_room_guide", 100L, true);
        }
    }

    public final void showShareGuide(RoomViewHolder holder) {
        // The share guide runs only after PrefUtil holds true for the room guide's tag, so the two
        // guides appear in order.
        if (showGuide && PrefUtil.getBoolean("guide_tag_already_show_ranking_room_guide", false)) {
            GuideHelper.showShowcase((BaseActivity) context, holder.getShareButton(), "将排行榜房间分享给朋友", "guide_tag_already_show_share_ranking_room_guide", 100L, true);
        }
    }

    public UsageRankingRoomAdapter(Context context, RoomActionListener listener, boolean shareable) {
        this.context = context;
        this.listener = listener;
        this.shareable = shareable;
        loadCurrentUser();
    }

    /**
     * Loaded once, from the constructor. A later login or logout is not picked up unless this
     * method is called again.
     */
    public void loadCurrentUser() {
        final LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user != null) {
            joinedRoomIds = user.getJoinedRoomIdList();
            currentUserId = user.getObjectId();
        }
        // The literal replaces a missing value so that the equals and contains calls in
        // onBindViewHolder never run on null.
        if (joinedRoomIds == null)
            joinedRoomIds = "---!@#$%^&*()---";
        if (currentUserId == null)
            currentUserId = "---!@#$%^&*()---";
    }

    /**
     * Replaces the list reference and rebinds every row. Click handlers look up rooms by position
     * in the current list.
     */
    public void setRooms(List<UsageRankingRoom> rooms) {
        this.rooms = rooms;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(rooms);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        holder.getRoomName().setText(rooms.get(position).getName());
        holder.getRoomDesc().setText(rooms.get(position).getDesc());
        String members = rooms.get(position).getMembers();
        // The built-in room shows no member count and is the only row that triggers the room
        // guide.
        boolean isDefaultRoom = TextUtils.equals("-10086", rooms.get(position).getRoomId());
        if (isDefaultRoom) {
            showRoomGuide(holder);
            holder.getMemberCount().setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(members) || TextUtils.equals(members, "[]")) {
            holder.getMemberCount().setVisibility(View.VISIBLE);
            holder.getMemberCount().setText("0 人");
        } else {
            holder.getMemberCount().setVisibility(View.VISIBLE);
            // Members are counted by comma-splitting the string, so "a,b,c" shows "3 人" and a
            // single id shows "1 人".
            holder.getMemberCount().setText(members.split(",").length + " 人");
        }
        if (shareable) {
            if (!isDefaultRoom)
                holder.getShareButton().setVisibility(View.VISIBLE);
            else
                holder.getShareButton().setVisibility(View.GONE);
        } else
            holder.getShareButton().setVisibility(View.GONE);

        // Ownership is tested first, so a room the user owns shows "由我创建" and its settings button
        // even when it would also count as joined.
        if (currentUserId.equals(rooms.get(position).getOwnerUserId())) {
            holder.getAlreadyJoined().setVisibility(View.VISIBLE);
            holder.getAlreadyJoined().setText("由我创建");
            holder.getSettingButton().setVisibility(View.VISIBLE);
        } else if (!shareable && joinedRoomIds.contains(rooms.get(position).getObjectId()) && !TextUtils.isEmpty(members) && members.contains(currentUserId)) {
            holder.getAlreadyJoined().setVisibility(View.VISIBLE);
            holder.getAlreadyJoined().setText("已加入");
        } else if (!shareable && isDefaultRoom) {
            holder.getAlreadyJoined().setVisibility(View.VISIBLE);
            holder.getAlreadyJoined().setText("已加入");
        } else {
            holder.getAlreadyJoined().setVisibility(View.GONE);
            holder.getSettingButton().setVisibility(View.GONE);
        }

        //guide
        if (position == 1) {
            showShareGuide(holder);
        }

        // Each listener captures the position at bind time and fetches rooms.get(position) when
        // the click happens.
        holder.itemView.setOnClickListener((v) -> onItemClick(position, v));
        holder.getShareButton().setOnClickListener((v) -> onShareClick(position, v));
        holder.getSettingButton().setOnClickListener((v) -> onSettingClick(position, v));

    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_usage_ranking_room, parent, false);
        return new RoomViewHolder(view);
    }

    /**
     * Each click forwards to listener without a null check, so the constructor must be given a
     * listener.
     */
    private void onItemClick(int position, View view) {
        listener.onItemClick(view, position, rooms.get(position));
    }

    private void onShareClick(int position, View view) {
        listener.onShareClick(view, position, rooms.get(position));
    }

    private void onSettingClick(int position, View view) {
        listener.onSettingClick(view, position, rooms.get(position));
    }

    /**
     * Looks up the row's views once per holder, so rebinding only sets text, visibility and
     * listeners.
     */
    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public TextView roomName;
        public TextView roomDesc;
        public ImageView shareButton;
        public TextView memberCount;
        public TextView alreadyJoined;
        public ImageView settingButton;

        public RoomViewHolder(@NonNull View itemView) {
            super(itemView);
            roomName = itemView.findViewById(R.id.room_name);
            roomDesc = itemView.findViewById(R.id.room_desc);
            memberCount = itemView.findViewById(R.id.room_member_count);
            alreadyJoined = itemView.findViewById(R.id.already_joined);
            shareButton = itemView.findViewById(R.id.share_room);
            settingButton = itemView.findViewById(R.id.setting_room_range);
        }

        public TextView getRoomName() {
            return roomName;
        }

        public TextView getRoomDesc() {
            return roomDesc;
        }

        public TextView getMemberCount() {
            return memberCount;
        }

        public TextView getAlreadyJoined() {
            return alreadyJoined;
        }

        public ImageView getShareButton() {
            return shareButton;
        }

        public ImageView getSettingButton() {
            return settingButton;
        }
    }

    /**
     * Receives row, share and settings taps with the clicked view, the position and the room at
     * that position.
     */
    public interface RoomActionListener {
        void onItemClick(View view, int position, UsageRankingRoom room);

        void onShareClick(View view, int position, UsageRankingRoom room);

        void onSettingClick(View view, int position, UsageRankingRoom room);
    }
}
