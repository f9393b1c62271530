/*
 * Shows the items of one ConfigSection as rows with a title, a description, a tinted icon, a help
 * hint and a switch. Turning a switch writes the new state back into its item and sets
 * settingChanged. Tapping a row opens one of three dialogs, chosen by the live switch state and by
 * settingChanged. The "save and go" choice hands the item's action to actionCallback, which the
 * owning activity supplies. The other "go" choices post a ConfigClosedEvent and then run the
 * action after a 1000 ms delay.
 */
package com.pl.getaway.component.Activity.config;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.ConfigClosedEvent;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;

public class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ConfigViewHolder> {
    /**
     * Becomes true after any switch toggle in any row and is never cleared here, so after one
     * change every later row tap shows the unsaved-changes dialog.
     */
    public boolean settingChanged = false;
    /**
     * Must be set before a row's positive "save and go" button is pressed, because that handler
     * calls it directly.
     */
    public Callback2<Runnable> actionCallback;

    /**
     * Looks up each row's views once, when the row is inflated, so that binding only updates views
     * it already holds.
     */
    public class ConfigViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descView;
        public ImageView iconView;
        public View hintView;
        public SwitchCompat switchView;

        public ConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.func_drawable);
            descView = itemView.findViewById(R.id.func_desc);
            titleView = itemView.findViewById(R.id.func_title);
            hintView = itemView.findViewById(R.id.hint_icon);
            switchView = itemView.findViewById(R.id.func_switch);
        }
    }

    public ConfigSection section;

    /**
     * Replaces the shown section and refreshes every row, since the item list may differ entirely.
     */
    public void setSection(ConfigSection section) {
        this.section = section;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null section gives zero rows, so the list can be attached before setSection is called.
        return section == null ? 0 : CollectionUtil.size(section.items);
    }

    @Override
    public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
        // Every view property is set on both branches because holders are recycled; a GONE or a
        // text left over from an earlier item would otherwise stay.
        ConfigSection.ConfigItem configItem = section.items.get(position);
        if (TextUtils.isEmpty(configItem.title)) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(configItem.title);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(configItem.description)) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setText(configItem.description);
            holder.descView.setVisibility(View.VISIBLE);
        }
        // An iconRes of 0 means the item has no icon. The tint is applied as a single-colour
        // ColorStateList.
        if (configItem.iconRes != 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(configItem.iconRes);
            ImageViewCompat.setImageTintList(holder.iconView, ColorStateList.valueOf(configItem.iconTint));
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Padding is applied even when the icon is hidden, so a recycled row never keeps another
        // item's padding.
        holder.iconView.setPadding(configItem.padding, configItem.padding, configItem.padding, configItem.padding);
        // With no link, the listener is also cleared so that a recycled row cannot open the
        // previous item's page.
        if (TextUtils.isEmpty(configItem.link)) {
            holder.hintView.setVisibility(View.GONE);
            holder.hintView.setOnClickListener(null);
        } else {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.hintView.setOnClickListener(v -> openItemLink(holder, configItem, v));
        }
        // Detaching the listener before setChecked stops the programmatic change on a recycled row
        // from firing the old item's listener. That would write the value into the wrong item and
        // set settingChanged.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setChecked(configItem.checked);
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                configItem.setChecked(isChecked);
                settingChanged = true;
            }
        });
        // Tapping the row, as opposed to the switch, starts the dialogs in onItemClicked.
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, configItem, v));
    }

    @NonNull
    @Override
    public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_config_option, parent, false);
        return new ConfigViewHolder(itemView);
    }

    public void setActionCallback(Callback2<Runnable> actionCallback) {
        this.actionCallback = actionCallback;
    }

    private void openItemLink(ConfigViewHolder holder, ConfigSection.ConfigItem configItem, View v) {
        WebActivity.openUrl(holder.hintView.getContext(), configItem.link);
    }

    private void onItemClicked(ConfigViewHolder holder, ConfigSection.ConfigItem configItem, View v) {
        // Returns without any dialog when the view has no hosting activity, when the item has no
        // action, or when DeviceCheck.isRestricted() is true.
        AppCompatActivity activity = (AppCompatActivity) DensityUtil.getActivity(holder.itemView);
        if (activity == null) {
            return;
        }
        if (configItem.action == null) {
            return;
        }
        if (DeviceCheck.isRestricted()) {
            return;
        }
        // Reads the switch widget rather than the item, though the switch listener keeps the two
        // in step.
        if (holder.switchView.isChecked()) {
            if (settingChanged) {
                // go function with warning
                DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        actionCallback.call(configItem.action);
                    }

                    @Override
                    public String getMessage() {
                        return "即将前往【" + configItem.title + "】功能设置\n\n尚未保存的设置将会丢失";
                    }

                    @Override
                    public String getPositiveText() {
                        return "保存并前往";
                    }

                    @Override
                    public String getNegativeText() {
                        return activity.getString(R.string.cancel);
                    }

                    @Override
                    public String getNeutralText() {
                        return configItem.checked ? "直接前往" : null;
                    }

                    @Override
                    public void onNeutralClick() {
                        // Posts the closed event and then defers the action by 1000 ms, without
                        // saving the pending changes.
                        EventBus.getDefault().post(new ConfigClosedEvent());
                        DelayedRunner.postDelayed(configItem.action, 1000L);
                    }
                });
            } else {
                // goto function
                DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public void onPositiveClick() {
                        EventBus.getDefault().post(new ConfigClosedEvent());
                        DelayedRunner.postDelayed(configItem.action, 1000L);
                    }

                    @Override
                    public String getMessage() {
                        return "是否前往【" + configItem.title + "】功能设置";
                    }

                    @Override
                    public String getPositiveText() {
                        return "直接前往";
                    }

                    @Override
                    public String getNegativeText() {
                        return activity.getString(R.string.cancel);
                    }
                });
            }
        } else {
            // Alert to open switch
            DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getMessage() {
                    return "请先开启【" + configItem.title + "】开关，才能前往功能设置";
                }

                @Override
                public String getPositiveText() {
                    return activity.getString(R.string.confirm_known);
                }
            });
        }
    }
}
