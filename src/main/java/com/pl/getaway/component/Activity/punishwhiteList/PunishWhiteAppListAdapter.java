/*
 * setAppLists gives the adapter three lists: the apps to show, the user's white list and the
 * system white list. Binding loads each row's icon and label by package name through
 * AppListHelper, marks it as a user or system app from its ApplicationInfo flags, and for a
 * checked row shows describeSetting. Checkbox changes and row clicks go to the
 * OnAdapterActionListener with the adapter position, then onCountChanged reports the size of the
 * white list as it is after the listener has run.
 */
package com.pl.getaway.component.Activity.punishwhiteList;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the selectable apps of the punish white list. A row is checked while its app is in the
 * white list or the system white list; the activity owns the lists and applies every change.
 */
public class PunishWhiteAppListAdapter extends RecyclerView.Adapter<PunishWhiteAppListAdapter.AppViewHolder> {
    public Context context;
    public List<ApplicationInfoWrap> appInfos = new ArrayList<>();
    public List<ApplicationInfoWrap> whiteApps = new ArrayList<>();
    public List<ApplicationInfoWrap> systemWhiteApps = new ArrayList<>();
    public boolean vpnWhiteListMode;
    public boolean filterNoticeWhiteListMode;
    public OnAdapterActionListener listener;

    public PunishWhiteAppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The lists are kept by reference; call notifyDataSetChanged after changing them.
     */
    public void setAppLists(List<ApplicationInfoWrap> appInfos, List<ApplicationInfoWrap> whiteApps, List<ApplicationInfoWrap> systemWhiteApps) {
        // A null list becomes an empty one, so getItemCount and contains never see null.
        this.appInfos = appInfos == null ? new ArrayList<ApplicationInfoWrap>() : appInfos;
        this.whiteApps = whiteApps == null ? new ArrayList<ApplicationInfoWrap>() : whiteApps;
        this.systemWhiteApps = systemWhiteApps == null ? new ArrayList<ApplicationInfoWrap>() : systemWhiteApps;
    }

    /**
     * True when apps may go online by default, so a white-listed app's row tells whether it is
     * blocked from the network.
     */
    public void setVpnWhiteListMode(boolean vpnWhiteListMode) {
        this.vpnWhiteListMode = vpnWhiteListMode;
    }

    /**
     * True when apps may post notices by default.
     */
    public void setFilterNoticeWhiteListMode(boolean filterNoticeWhiteListMode) {
        this.filterNoticeWhiteListMode = filterNoticeWhiteListMode;
    }

    public void setListener(OnAdapterActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AppViewHolder holder, int position) {
        final ApplicationInfoWrap infoWrap = appInfos.get(position);
        String packageName = infoWrap.appInfo.packageName;
        Drawable icon = AppListHelper.getAppIcon(context, packageName);
        if (icon != null) {
            holder.iconView.setImageDrawable(icon);
        }
        holder.nameView.setText(AppListHelper.getAppLabel(context, packageName));
        // FLAG_SYSTEM is a single bit, so a masked value of 0 means a user app.
        if ((infoWrap.appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
            holder.nameDescribeView.setText(R.string.user_app);
        else
            holder.nameDescribeView.setText(R.string.system_app);

        // Membership is tested with List.contains, which compares through ApplicationInfoWrap's
        // equals.
        boolean checked = whiteApps.contains(infoWrap) || systemWhiteApps.contains(infoWrap);
        holder.rightDescView.setText(checked ? describeSetting(infoWrap) : "");
        // The listener is cleared while the recycled box is set, so binding reports nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked);
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                // getAdapterPosition is read at click time, so a row that moved after binding
                // reports its current index; it is RecyclerView.NO_POSITION while the row is being
                // removed.
                listener.onItemCheckedChange(holder.getAdapterPosition(), isChecked);
                // The size is read after the listener call, so changes the listener made to
                // whiteApps are counted; system white-list apps are not.
                listener.onCountChanged(whiteApps.size());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
                listener.onCountChanged(whiteApps.size());
            }
        });
    }

    /**
     * Network and notice state of a white-listed app, shown only where it differs from the
     * defaults set with the two modes.
     */
    public String describeSetting(ApplicationInfoWrap infoWrap) {
        // An app without an advanced setting gets an empty description.
        if (infoWrap.advancedSetting == null)
            return "";
        StringBuilder desc = new StringBuilder();
        // Example: with both modes true and both flags true the text is "禁止联网，禁止发通知"; where a mode
        // and its flag differ, that part is left out.
        if (vpnWhiteListMode && infoWrap.advancedSetting.effect_in_vpn)
            desc.append("禁止联网");
        else if (!vpnWhiteListMode && !infoWrap.advancedSetting.effect_in_vpn)
            desc.append("允许联网");
        if (filterNoticeWhiteListMode && infoWrap.advancedSetting.effect_in_filter_notice)
            desc.append(desc.length() > 0 ? "，" : "").append("禁止发通知");
        else if (!filterNoticeWhiteListMode && !infoWrap.advancedSetting.effect_in_filter_notice)
            desc.append(desc.length() > 0 ? "，" : "").append("允许发通知");
        return desc.toString();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView nameDescribeView;
        public final TextView rightDescView;

        public AppViewHolder(View view) {
            super(view);
            // These ids come from R.layout.item_app_list, which onCreateViewHolder inflates.
            checkBox = view.findViewById(R.id.app_check);
            iconView = view.findViewById(R.id.app_icon);
            nameView = view.findViewById(R.id.app_name);
            nameDescribeView = view.findViewById(R.id.app_name_describe);
            rightDescView = view.findViewById(R.id.right_desc);
        }
    }

    /**
     * onCountChanged always follows onItemCheckedChange or onItemClick, carrying the white-list
     * size after that call.
     */
    public interface OnAdapterActionListener {
        void onItemCheckedChange(int position, boolean isChecked);

        void onItemClick(int position);

        void onCountChanged(int newCount);
    }
}
