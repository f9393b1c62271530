/*
 * Shows the apps in a monitor blacklist as RecyclerView rows: an icon, a label, a user/system tag
 * and up to eight description lines built from each app's advanced setting and from the global
 * network and notification filter switches. Callers first hand over the app list and the selected
 * list through setData, then a listener, and then toggle selection mode. onBindViewHolder reads
 * both lists and the listener on every bind and sends row clicks and long clicks back to the
 * listener with the row index and its wrapper.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import java.util.List;

public class MonitorBlackAppListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * appInfos holds the rows in display order, and selectedInfos is only read in selection mode
     * to tick checkboxes. Both lists are kept by reference, so edits the caller makes to them
     * later show up on the next bind.
     */
    public List<ApplicationInfoWrap> appInfos, selectedInfos;
    public boolean selectMode = false;
    public ItemActionListener listener;

    public MonitorBlackAppListAdapter(Context context) {
        this.context = context;
    }

    /**
     * setData does not notify the adapter, so the new lists appear only after a notify call, such
     * as the one in setSelectMode. It must be called with a non-null appInfos before the
     * RecyclerView asks for the item count.
     */
    public void setData(List<ApplicationInfoWrap> appInfos, List<ApplicationInfoWrap> selectedInfos) {
        this.appInfos = appInfos;
        this.selectedInfos = selectedInfos;
    }

    /**
     * Every visible row is rebound so that each checkbox is shown or hidden to match the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    /**
     * The listener is called without a null check from the click handlers, so it must be set
     * before the user can tap a row.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    public interface ItemActionListener {
        void onItemClick(int index, ApplicationInfoWrap info);

        void onItemLongClick(int index, ApplicationInfoWrap info);
    }

    /**
     * The eight description views are fixed slots: slot 1 holds the main mode or the per-session
     * limit, slots 2 to 5 hold the count limits, slot 6 the time-cost note, slot 7 networking and
     * slot 8 notifications.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView nameDescribeView;
        public ImageView iconView;
        public CheckBox selectBox;
        public TextView blackDesc1;
        public TextView blackDesc2;
        public TextView blackDesc3;
        public TextView blackDesc4;
        public TextView blackDesc5;
        public TextView blackDesc6;
        public TextView blackDesc7;
        public TextView blackDesc8;


        public AppViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = view.findViewById(R.id.app_name);
            iconView = view.findViewById(R.id.app_icon);
            nameDescribeView = view.findViewById(R.id.app_name_describe);
            blackDesc1 = view.findViewById(R.id.black_desc_1);
            blackDesc2 = view.findViewById(R.id.black_desc_2);
            blackDesc3 = view.findViewById(R.id.black_desc_3);
            blackDesc4 = view.findViewById(R.id.black_desc_4);
            blackDesc5 = view.findViewById(R.id.black_desc_5);
            blackDesc6 = view.findViewById(R.id.black_desc_6);
            blackDesc7 = view.findViewById(R.id.black_desc_7);
            blackDesc8 = view.findViewById(R.id.black_desc_8);
            selectBox = view.findViewById(R.id.is_selected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View flowItemView = LayoutInflater.from(context).inflate(R.layout.item_monitor_black_app_list, null);
        return new AppViewHolder(flowItemView);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it follows the row slot rather than the app in it.
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final AppViewHolder holder = (AppViewHolder) viewHolder;
        final ApplicationInfoWrap infoWrap = appInfos.get(position);
        // When no icon comes back, setImageDrawable is skipped and the view keeps its current
        // drawable.
        Drawable appIcon = AppListHelper.getAppIcon(context, infoWrap.appInfo.packageName);
        if (appIcon != null) {
            holder.iconView.setImageDrawable(appIcon);
        }
        holder.nameView.setText(AppListHelper.getAppLabel(context, infoWrap.appInfo.packageName));

        // The handler keeps the position and wrapper from bind time, and those are the values sent
        // to the listener.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position, infoWrap);
            }
        });

        // Rows without an advanced setting show only slot 1 with a fixed default text. Every other
        // slot is hidden because a recycled holder may still show lines from the app it displayed
        // before.
        if (infoWrap.advancedSetting == null) {
            holder.blackDesc1.setVisibility(View.VISIBLE);
            holder.blackDesc2.setVisibility(View.GONE);
            holder.blackDesc3.setVisibility(View.GONE);
            holder.blackDesc4.setVisibility(View.GONE);
            holder.blackDesc5.setVisibility(View.GONE);
            holder.blackDesc6.setVisibility(View.GONE);
            holder.blackDesc7.setVisibility(View.GONE);
            holder.blackDesc8.setVisibility(View.GONE);
            holder.blackDesc1.setText("普通监督使用，跟随监督任务");
        } else {
            // All slots are hidden first, and each rule below turns on only the lines it fills.
            holder.blackDesc1.setVisibility(View.GONE);
            holder.blackDesc2.setVisibility(View.GONE);
            holder.blackDesc3.setVisibility(View.GONE);
            holder.blackDesc4.setVisibility(View.GONE);
            holder.blackDesc5.setVisibility(View.GONE);
            holder.blackDesc6.setVisibility(View.GONE);
            holder.blackDesc7.setVisibility(View.GONE);
            holder.blackDesc8.setVisibility(View.GONE);
            // hasSetBlackTask records whether a usage rule was shown. When it stays false, the
            // network and notification fallbacks further down may still show a line.
            boolean hasSetBlackTask = false;
            // The three whole-app modes are checked in this order and exclude one another, so a
            // setting with both whiteList and forbiden set shows only the whiteList text.
            if (infoWrap.advancedSetting.whiteList) {
                hasSetBlackTask = true;
                holder.blackDesc1.setVisibility(View.VISIBLE);
                holder.blackDesc1.setText("不监督（使用时不恢复玩机时间）");
            } else if (infoWrap.advancedSetting.whiteListRecoverTime) {
                hasSetBlackTask = true;
                holder.blackDesc1.setVisibility(View.VISIBLE);
                holder.blackDesc1.setText("不监督（使用时恢复玩机时间）");
            } else if (infoWrap.advancedSetting.forbiden) {
                hasSetBlackTask = true;
                holder.blackDesc1.setVisibility(View.VISIBLE);
                holder.blackDesc1.setText("禁止使用");
            } else {  // 常规设置
                // Each limit greater than zero adds its own line. For example, secondsInARow 60
                // and secondsRestInARow 30 put 60 and 30 into slot 1, while zero or negative
                // limits leave their slots hidden.
                if (infoWrap.advancedSetting.secondsInARow > 0) {
                    hasSetBlackTask = true;
                    holder.blackDesc1.setVisibility(View.VISIBLE);
                    holder.blackDesc1.setText("每次，连续使用" + infoWrap.advancedSetting.secondsInARow + "秒，休息" + infoWrap.advancedSetting.secondsRestInARow + "秒");
                }
                if (infoWrap.advancedSetting.thisMonitorUsageMin > 0) {
                    hasSetBlackTask = true;
                    holder.blackDesc2.setVisibility(View.VISIBLE);
                    holder.blackDesc2.setText("当前监督任务，累计" + infoWrap.advancedSetting.thisMonitorUsageMin + "分钟");
                }
                if (infoWrap.advancedSetting.thisMonitorStartTimes > 0) {
                    hasSetBlackTask = true;
                    holder.blackDesc3.setVisibility(View.VISIBLE);
                    holder.blackDesc3.setText("当前监督任务，使用" + infoWrap.advancedSetting.thisMonitorStartTimes + "次");
                }
                if (infoWrap.advancedSetting.allDayUsageMin > 0) {
                    hasSetBlackTask = true;
                    holder.blackDesc4.setVisibility(View.VISIBLE);
                    holder.blackDesc4.setText("当天，累计" + infoWrap.advancedSetting.allDayUsageMin + "分钟");
                }
                if (infoWrap.advancedSetting.todayStartTimes > 0) {
                    hasSetBlackTask = true;
                    holder.blackDesc5.setVisibility(View.VISIBLE);
                    holder.blackDesc5.setText("当天，使用" + infoWrap.advancedSetting.todayStartTimes + "次");
                }
                // Slot 6 is always shown in this branch. Only the doNotCostMonitorTime case counts
                // as a set rule, so a setting that has only the default cost note still leaves
                // hasSetBlackTask false.
                if (!infoWrap.advancedSetting.doNotCostMonitorTime) {
                    holder.blackDesc6.setVisibility(View.VISIBLE);
                    holder.blackDesc6.setText("消耗监督任务的玩机时间");
                } else {
                    hasSetBlackTask = true;
                    holder.blackDesc6.setVisibility(View.VISIBLE);
                    holder.blackDesc6.setText("不消耗监督任务的玩机时间");
                }
            }
            // 联网
            if (VPNGlobalSettingCard.isJobVpnForced()) {
                if (infoWrap.advancedSetting.effect_in_vpn) {
                    String jobName2 = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                    holder.blackDesc7.setVisibility(View.VISIBLE);
                    holder.blackDesc7.setText("禁止联网（" + jobName2 + "）");
                } else if (infoWrap.advancedSetting.effect_in_vpn_follow_forbidden) {
                    String jobName2 = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                    holder.blackDesc7.setVisibility(View.VISIBLE);
                    holder.blackDesc7.setText("联网跟随使用限制（" + jobName2 + "）");
                } else {
                    String jobName2 = VPNGlobalSettingCard.isVpnSwitchOn() ? "（需结合任务设置）" : "";
                    holder.blackDesc7.setVisibility(View.VISIBLE);
                    holder.blackDesc7.setText("允许联网" + jobName2);
                }
            } else if (VPNGlobalSettingCard.isVpnSwitchOn() && VPNGlobalSettingCard.isForbiddenByMode()) {
                holder.blackDesc7.setVisibility(View.VISIBLE);
                holder.blackDesc7.setText("允许联网（简易模式、跟随使用限制）");
            } else if (!hasSetBlackTask && infoWrap.advancedSetting.effect_in_vpn) {
                String jobName2 = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                holder.blackDesc7.setVisibility(View.VISIBLE);
                holder.blackDesc7.setText("禁止联网（" + jobName2 + "）");
            } else if (!hasSetBlackTask && infoWrap.advancedSetting.effect_in_vpn_follow_forbidden) {
                String jobName2 = VPNGlobalSettingCard.isVpnSwitchOn() ? "需结合任务设置" : "屏蔽联网未开启";
                holder.blackDesc7.setVisibility(View.VISIBLE);
                holder.blackDesc7.setText("联网跟随使用限制（" + jobName2 + "）");
            }
            //通知
            if (FilterNoticeGlobalSettingCard.isAdvancedModeActive()) {
                if (infoWrap.advancedSetting.effect_in_filter_notice) {
                    String appName2 = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                    holder.blackDesc8.setVisibility(View.VISIBLE);
                    holder.blackDesc8.setText("禁止发通知（" + appName2 + "）");
                } else if (infoWrap.advancedSetting.effect_in_filter_notice_follow_forbidden) {
                    String jobName2 = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                    holder.blackDesc8.setVisibility(View.VISIBLE);
                    holder.blackDesc8.setText("屏蔽通知跟随使用限制（" + jobName2 + "）");
                } else {
                    String jobName2 = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "（需结合任务设置）" : "";
                    holder.blackDesc8.setVisibility(View.VISIBLE);
                    holder.blackDesc8.setText("允许发通知" + jobName2);
                }
            } else if (FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() && FilterNoticeGlobalSettingCard.isEasyModeActive()) {
                holder.blackDesc8.setVisibility(View.VISIBLE);
                holder.blackDesc8.setText("允许发通知（简易模式、跟随使用限制）");
            } else if (!hasSetBlackTask && infoWrap.advancedSetting.effect_in_filter_notice) {
                String jobName2 = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                holder.blackDesc8.setVisibility(View.VISIBLE);
                holder.blackDesc8.setText("禁止发通知（" + jobName2 + "）");
            } else if (!hasSetBlackTask && infoWrap.advancedSetting.effect_in_filter_notice_follow_forbidden) {
                String jobName2 = FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() ? "需结合任务设置" : "屏蔽通知未开启";
                holder.blackDesc8.setVisibility(View.VISIBLE);
                holder.blackDesc8.setText("屏蔽通知跟随使用限制（" + jobName2 + "）");
            }
        }

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onItemLongClick(position, infoWrap);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        // FLAG_SYSTEM is a single bit, so the masked value is either zero, which means a user app,
        // or that bit, which means a system app.
        if ((appInfos.get(position).appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
            holder.nameDescribeView.setText(R.string.user_app);
        else
            holder.nameDescribeView.setText(R.string.system_app);
        // contains relies on the equality of ApplicationInfoWrap to find the row in selectedInfos.
        if (selectMode) {
            holder.selectBox.setVisibility(View.VISIBLE);
            holder.selectBox.setChecked(selectedInfos.contains(infoWrap));
        } else holder.selectBox.setVisibility(View.GONE);
    }
}
