/*
 * Settings screen that lists the app's scheduled reminder notifications, each with an on/off
 * switch backed by a boolean preference. onCreate fills the items list with fixed entries, each
 * taking its initial state from PreferenceHelper with its own default. initRecyclerView then
 * attaches a ConfigAdapter, which binds each item into a recycled ConfigViewHolder row. Toggling a
 * switch writes its preference at once. onStop broadcasts a refresh of the scheduled notifications
 * and saves the settings in the background, and onDestroy reports a guide task as completed.
 */
package com.pl.getaway.component.Activity.notify;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;

import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;
import app.shared.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class PushToUseSettingActivity extends BaseActivity {

    public Toolbar toolbar;
    public RecyclerView pushTypeList;
    public ConfigAdapter adapter;
    /**
     * Filled once in onCreate before the adapter is attached; the order of this list is the row
     * order on screen.
     */
    public List<PushItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_to_use_setting);
        StatusBarUtil.applyStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line before is what makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.push_to_use_title);

        // Each entry passes the same string as its PushItem key and as the preference read for its
        // initial state, so the switch shows and writes one preference; the url is empty, which
        // hides the hint icon when the row is bound.
        items.add(new PushItem("早上检查【番茄工作】",
                "每天早晨7:30，若尚未设置当天的番茄任务，则会提醒设置预约番茄",
                "monitor_tag_push_to_use_pomo",
                "",
                PreferenceHelper.getBoolean("monitor_tag_push_to_use_pomo", true),
                R.drawable.menu_pomodoro,
                GetAwayApplication.getInstance().getResources().getColor(R.color.usage_oringe)));
        items.add(new PushItem("早上检查【监督玩机】",
                "每天早晨7:30，若尚未设置当天的监督，也未设置番茄任务，则会提醒设置监督玩机",
                "monitor_tag_push_to_use_punish_morning",
                "",
                PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_morning", true),
                R.drawable.menu_punish,
                GetAwayApplication.getInstance().getResources().getColor(R.color.usage_green)));
        items.add(new PushItem("中午检查【监督玩机】的效果",
                "每天中午12:30，若未设置当天的监督，也未设置番茄任务，且当天监督较弱，导致玩机时间过长，会提醒加强监督",
                "monitor_tag_push_to_use_punish_noon",
                "",
                PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_noon", true),
                R.drawable.menu_punish,
                GetAwayApplication.getInstance().getResources().getColor(R.color.usage_Teal)));
        items.add(new PushItem("晚上检查【睡眠计划】",
                "每天晚上22:30，若未设置当天的睡眠计划，也没有在番茄工作中，会提醒制定早睡计划",
                "monitor_tag_push_to_use_sleep",
                "",
                PreferenceHelper.getBoolean("monitor_tag_push_to_use_sleep", true),
                R.drawable.menu_sleep,
                GetAwayApplication.getInstance().getResources().getColor(R.color.usage_purple)));
        items.add(new PushItem("定时提醒查看【日报】",
                "定时提醒查看日报，更多日报相关设置可以前往【使用统计】>【统计功能设置】查看",
                "use_dayly_report",
                "",
                PreferenceHelper.getBoolean("use_dayly_report", true),
                R.drawable.menu_usage,
                GetAwayApplication.getInstance().getResources().getColor(R.color.common_origin_01)));
        items.add(new PushItem("定时提醒查看【周报】",
                "每周日晚上定时提醒查看周报，检验戒手机的效果",
                "monitor_tag_push_to_use_weekly",
                "",
                PreferenceHelper.getBoolean("monitor_tag_push_to_use_weekly", true),
                R.drawable.menu_usage,
                GetAwayApplication.getInstance().getResources().getColor(R.color.usage_Indigo)));
        items.add(new PushItem("自动检测权限",
                "每隔1小时在后台检查权限是否稳定，防止缺少权限导致无法正常工作\n每天首次进入APP首页时也会自动检测",
                "auto_check_permission",
                "",
                PreferenceHelper.getBoolean("auto_check_permission", true),
                R.drawable.menu_setting,
                GetAwayApplication.getInstance().getResources().getColor(R.color.usage_Brown)));
        // This is the only entry whose default is false, so this notification stays off until the
        // user turns it on.
        items.add(new PushItem("通知栏返回屏保",
                "屏保中如果进入屏保白名单，会在通知栏显示【返回屏保】的通知，方便快速回到屏保",
                "both_tag_back_to_punish",
                "",
                PreferenceHelper.getBoolean("both_tag_back_to_punish", false),
                R.drawable.punish_view_lock,
                GetAwayApplication.getInstance().getResources().getColor(R.color.usage_grey)));

        // Runs after every item is added, so the adapter's first item count already includes all
        // eight entries.
        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guide task is reported on every destroy of this screen, whether or not any switch
        // was changed.
        GuideTaskRegistry.onTaskCompleted("learn_to_use_set_push_to_use");
    }

    @Override
    public void onStop() {
        super.onStop();
        // 刷新定时通知消息
        sendBroadcast(new Intent("fastcom.pl.getaway.refresh_notification"));
        // Runs on every stop, after any toggles have already written their preferences, so the
        // refresh broadcast above and the settings save see the current values; the settings JSON
        // is refreshed before the background save is started.
        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        SettingsSaver.getInstance().saveInBackgroundNew();
    }

    /**
     * Must run after setContentView because it looks up the list view; the layout is vertical and
     * not reversed.
     */
    public final void initRecyclerView() {
        pushTypeList = findViewById(R.id.push_type_list);
        pushTypeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ConfigAdapter();
        pushTypeList.setAdapter(adapter);
    }

    /**
     * Reads the outer items list directly, so items must be filled before this adapter is
     * attached.
     */
    public class ConfigAdapter extends RecyclerView.Adapter<ConfigViewHolder> {

        @NonNull
        @Override
        public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_to_use, parent, false);
            return new ConfigViewHolder(inflate);
        }

        /**
         * Rows are recycled, so each branch below sets both visibility and content, or clears a
         * listener, to undo whatever the previous item left on the reused views.
         */
        @Override
        public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
            PushItem item = items.get(position);
            if(TextUtils.isEmpty(item.title)){
                holder.getTitleView().setVisibility(View.GONE);
            }
            else{
                holder.getTitleView().setText(item.title);
                holder.getTitleView().setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(item.desc)){
                holder.getDescView().setVisibility(View.GONE);
            }
            else{
                holder.getDescView().setText(item.desc);
                holder.getDescView().setVisibility(View.VISIBLE);
            }
            // An iconRes of 0 means no icon; otherwise the drawable is tinted with the item's
            // colour, e.g. usage_green for the morning supervision entry.
            if(item.iconRes != 0){
                holder.getIconView().setVisibility(View.VISIBLE);
                holder.getIconView().setImageResource(item.iconRes);
                ImageViewCompat.setImageTintList(holder.getIconView(), ColorStateList.valueOf(item.iconTint));
            }
            else{
                holder.getIconView().setVisibility(View.GONE);
            }
            // Every entry built in onCreate has an empty url, so the hint icon is hidden and its
            // click listener cleared; a non-empty url would show the icon and open that page in
            // WebActivity.
            if(TextUtils.isEmpty(item.url)){
                holder.getHintIconView().setVisibility(View.GONE);
                holder.getHintIconView().setOnClickListener(null);
            }
            else{
                holder.getHintIconView().setVisibility(View.VISIBLE);
                holder.getHintIconView().setOnClickListener(v -> WebActivity.openUrl(holder.getHintIconView().getContext(), item.url));
            }

            // The old listener is removed before setChecked, so setting the recycled switch to
            // this item's state cannot fire the previous item's listener and write its key.
            holder.getSwitchView().setOnCheckedChangeListener(null);
            holder.getSwitchView().setChecked(item.enabled);
            holder.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes only the preference for this row's key; the scheduled notifications
                    // are refreshed later by the broadcast sent in onStop.
                    PreferenceHelper.putBoolean(item.key, isChecked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }
    }

    /**
     * Holds the data for one row; a null or empty title or desc hides that text view, an empty url
     * hides the hint icon, and iconRes 0 hides the icon.
     */
    public class PushItem {
        public PushItem(@Nullable String title, @Nullable String desc, String key, @Nullable String url, boolean enabled,@DrawableRes int iconRes, @ColorInt int iconTint) {
            this.title = title;
            this.desc = desc;
            this.key = key;
            this.url = url;
            this.enabled = enabled;
            this.iconRes = iconRes;
            this.iconTint = iconTint;
        }
        public String title;
        public String desc;
        public String key;
        public String url;
        public boolean enabled;
        @DrawableRes
        public int iconRes;
        @ColorInt
        public int iconTint;
    }

    /**
     * Looks up each child view once at construction, so binding reuses the cached references; the
     * ids must exist in the item_push_to_use layout, or the getters return null.
     */
    public static class ConfigViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView descView;
        public TextView titleView;
        public View hintIconView;
        public SwitchCompat switchView;

        public ConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.func_drawable);
            descView = itemView.findViewById(R.id.func_desc);
            titleView = itemView.findViewById(R.id.func_title);
            hintIconView = itemView.findViewById(R.id.hint_icon);
            switchView = itemView.findViewById(R.id.func_switch);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getDescView() {
            return descView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public View getHintIconView() {
            return hintIconView;
        }

        public SwitchCompat getSwitchView() {
            return switchView;
        }
    }
}
