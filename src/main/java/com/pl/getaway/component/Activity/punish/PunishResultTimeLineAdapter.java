/*
 * Shows a list of UsageTimeLineLayout.UsageSegment entries as rows in a timeline RecyclerView.
 * setItems only stores the list and does not notify the adapter, so the caller must trigger a
 * refresh afterwards. Each bind fills a row with the start time, a rounded duration, optional
 * upper and lower flags, a coloured description, and a state icon and colour from
 * UsageTimeLineBuilder.getEventIcon. It also adds one icon per app package in the segment. Tapping
 * an app icon toasts its label, long-pressing it opens a dialog with its label and package, and
 * tapping the row toasts the segment's own text.
 */
package com.pl.getaway.component.Activity.punish;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineBuilder;
import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineLayout;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;

import java.util.List;

public class PunishResultTimeLineAdapter extends RecyclerView.Adapter<PunishResultTimeLineAdapter.MyViewHolder> {
    /**
     * Segments in display order. Binding reads this list directly, so it must be set before the
     * RecyclerView lays out rows.
     */
    public List<UsageTimeLineLayout.UsageSegment> items;
    public Context context;
    /**
     * Taken once from the constructor's context and used by the app icon tap listeners to look up
     * application labels.
     */
    public PackageManager packageManager;

    public PunishResultTimeLineAdapter(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A position past the end of the current list skips binding entirely, so the recycled row
        // keeps whatever it showed before.
        if (position >= items.size()) {
            return;
        }
        UsageTimeLineLayout.UsageSegment usageSegment = items.get(position);
        holder.time.setText(TimeUtil.formatTimeSeconds(usageSegment.startTime));
        long during = usageSegment.duration;
        // Duration is in milliseconds and only one unit is shown. For example, 125000 ms gives
        // minute 2 and second 5, so "2分" is shown and the seconds are dropped. 45000 ms gives
        // minute 0, so "45秒" is shown.
        long minute = during / (1000 * 60);
        long second = (during - minute * 1000 * 60) / 1000;
        if (minute > 0) {
            holder.during.setText(minute + "分");
        } else {
            holder.during.setText(second + "秒");
        }
        // 设置惩罚标志
        if (usageSegment.upperFlagRes != 0) {
            holder.upperFlag.setVisibility(View.VISIBLE);
            holder.upperFlag.setBackgroundResource(usageSegment.upperFlagRes);
        } else {
            // A zero resource id means no flag. INVISIBLE rather than GONE keeps the flag's space,
            // so rows with and without flags keep the same layout.
            holder.upperFlag.setVisibility(View.INVISIBLE);
        }
        if (usageSegment.lowerFlagRes != 0) {
            holder.lowerFlag.setVisibility(View.VISIBLE);
            holder.lowerFlag.setBackgroundResource(usageSegment.lowerFlagRes);
        } else {
            holder.lowerFlag.setVisibility(View.INVISIBLE);
        }
        // 设置描述
        if (!TextUtils.isEmpty(usageSegment.descText) && usageSegment.descColorRes != 0) {
            // The description needs both non-empty text and a nonzero colour resource. That one
            // colour id paints both the text and the connector line's background.
            holder.desc.setVisibility(View.VISIBLE);
            if (usageSegment.upperFlagRes == 0 && usageSegment.lowerFlagRes == 0) {
                // The connector line is shown only when at least one flag is present.
                holder.descLine.setVisibility(View.GONE);
            } else {
                holder.descLine.setVisibility(View.VISIBLE);
            }
            holder.desc.setText(usageSegment.descText);
            holder.desc.setTextColor(context.getResources().getColor(usageSegment.descColorRes));
            holder.descLine.setBackgroundResource(usageSegment.descColorRes);
        } else {
            holder.desc.setVisibility(View.GONE);
            holder.descLine.setVisibility(View.GONE);
        }
        // first is the state icon drawable and second is a colour resource id. One lookup per bind
        // serves the task duration colour, the state icon and the duration text colour.
        final Pair<Drawable, Integer> eventIcon = UsageTimeLineBuilder.getEventIcon(usageSegment.packageName);
        // 设置任务段描述
        if (usageSegment.isTask) {
            // Task rows replace the short duration with a "任务时长" line built from whole minutes.
            // For example, 5400000 ms becomes 90 minutes, which is passed to formatHoursMinutes. A
            // zero duration hides that line as well.
            holder.during.setVisibility(View.GONE);
            if (usageSegment.duration == 0) {
                holder.descDuring.setVisibility(View.GONE);
            } else {
                holder.descDuring.setVisibility(View.VISIBLE);
                holder.descDuring.setText("任务时长：" + TimeUtil.formatHoursMinutes((int) (usageSegment.duration / (1000 * 60))));
                holder.descDuring.setTextColor(context.getResources().getColor(eventIcon.second));
            }
        } else {
            holder.descDuring.setVisibility(View.GONE);
            holder.during.setVisibility(View.VISIBLE);
        }
        // 设置state icon
        if (usageSegment.monitorTask) {
            // monitorTask decides which of the two icon containers shows the drawable, and the
            // other one is hidden with GONE.
            holder.stateIconInMonitor.setImageDrawable(eventIcon.first);
            holder.stateIconInMonitorLayout.setVisibility(View.VISIBLE);
            holder.stateIconLayout.setVisibility(View.GONE);
        } else {
            holder.stateIcon.setImageDrawable(eventIcon.first);
            holder.stateIconInMonitorLayout.setVisibility(View.GONE);
            holder.stateIconLayout.setVisibility(View.VISIBLE);
        }

        holder.during.setTextColor(context.getResources().getColor(eventIcon.second));
        // Recycled holders still hold the previous segment's app icons, so they must be cleared
        // before adding, or icons would pile up.
        holder.iconLayout.removeAllViews();
        if (!CollectionUtil.isEmpty(usageSegment.appPackages)) {
            for (final String appPackage : usageSegment.appPackages) {
                // Each icon is built in its own try block, so a failure on one package skips only
                // that icon and the rest are still added.
                try {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The label is looked up when the icon is tapped. If the package
                                // no longer exists, NameNotFoundException is only printed and no
                                // toast appears.
                                ToastUtil2.show(packageManager.getApplicationInfo(appPackage, PackageManager.GET_META_DATA).loadLabel(getContext().getPackageManager()).toString());
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    imageView.setOnLongClickListener(new AppLongClickListener(appPackage));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The icon is loaded with the application instance rather than the adapter's
                    // context.
                    Drawable drawable = AppListHelper.getAppIcon(GetAwayApplication.getInstance(), appPackage);
                    imageView.setImageDrawable(drawable);
                    // Square icons whose side is height_small, each followed by a margin_normal
                    // gap on the right.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.height_small), context.getResources().getDimensionPixelSize(R.dimen.height_small));
                    lp.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
                    holder.iconLayout.addView(imageView, lp);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is replaced on every bind so it captures the segment now shown. An empty
        // toString result shows no toast.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = usageSegment.toString();
                if (!TextUtils.isEmpty(str)) {
                    ToastUtil2.show(str);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the inflater apply the layout parameters from the XML.
        return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_punish_result_time_line, parent, false));
    }

    public void setItems(List<UsageTimeLineLayout.UsageSegment> items) {
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    /**
     * Looks up all row views once per inflated row, so binding never searches the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView time;
        public View upperFlag;
        public View lowerFlag;
        public TextView desc;
        public View descLine;
        public LinearLayout iconLayout;
        public LinearLayout stateIconLayout;
        public ImageView stateIcon;
        public LinearLayout stateIconInMonitorLayout;
        public ImageView stateIconInMonitor;
        public TextView during;
        public TextView descDuring;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            time = itemView.findViewById(R.id.time_line_time);
            desc = root.findViewById(R.id.time_line_desc);
            stateIcon = root.findViewById(R.id.time_line_state_icon);
            stateIconInMonitor = root.findViewById(R.id.time_line_state_icon_in_monitor);
            upperFlag = root.findViewById(R.id.time_line_punish_upper_flag);
            lowerFlag = root.findViewById(R.id.time_line_punish_lower_flag);
            descLine = root.findViewById(R.id.desc_line_horizontal);
            iconLayout = root.findViewById(R.id.time_line_icon_layout);
            stateIconLayout = root.findViewById(R.id.time_line_state_icon_layout);
            stateIconInMonitorLayout = root.findViewById(R.id.time_line_state_icon_in_monitor_layout);
            during = root.findViewById(R.id.time_line_during);
            descDuring = root.findViewById(R.id.time_line_desc_during);
        }
    }

    /**
     * Holds the package name for one icon. A long press finds the hosting activity from the view,
     * and that host must be an AppCompatActivity for the cast. When no activity is found, nothing
     * is shown.
     */
    public class AppLongClickListener implements View.OnLongClickListener {
        public final String packageName;

        public AppLongClickListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public boolean onLongClick(View v) {
            Activity activity = DensityUtil.getActivity(v);
            if (activity != null) {
                DialogUtil.showCallbackDialog((AppCompatActivity) activity, new AppInfoDialog(activity));
            }
            // Returning true consumes the long press, so the icon's tap toast does not also fire.
            return true;
        }

        /**
         * Dialog content with a confirm button and a message of the form "应用名：label" and
         * "包名：package" on two lines.
         */
        public class AppInfoDialog extends DialogUtil.DefaultDialogCallback {
            public final Activity activity;

            public AppInfoDialog(Activity activity) {
                this.activity = activity;
            }

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getMessage() {
                return "应用名：" + AppListHelper.getAppLabel(activity, packageName)
                        + "\n包名：" + packageName;
            }
        }
    }
}
