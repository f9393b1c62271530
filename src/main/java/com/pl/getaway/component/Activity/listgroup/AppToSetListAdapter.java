/*
 * Lists installed apps for assignment to groups. Each row shows the icon, the label, whether it is
 * a system or user app, and how many groups of the given kind already contain it. The adapter
 * holds no group data: the Callback supplies the count for each item and receives row clicks by
 * position. getItemCount reads the list without a null check, so setItems must run before layout,
 * and because setItems does not notify, any refresh is up to the caller.
 */
package com.pl.getaway.component.Activity.listgroup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.monitorlist.AppListAdapter;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.StringUtil;

import java.util.List;

public class AppToSetListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<AppListAdapter.AppItem> items;
    public String groupName;
    public Callback listener;

    public AppToSetListAdapter(Context context, String groupName) {
        this.context = context;
        this.groupName = groupName;
    }

    public void setItems(List<AppListAdapter.AppItem> items) {
        this.items = items;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameText;
        public TextView describeText;
        public CheckBox checkBox;
        public TextView rightDescText;
        public View rootView;

        public AppViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            nameText = (TextView) rootView.findViewById(R.id.app_name);
            iconView = (ImageView) rootView.findViewById(R.id.app_icon);
            describeText = (TextView) rootView.findViewById(R.id.app_name_describe);
            checkBox = (CheckBox) rootView.findViewById(R.id.app_check);
            rightDescText = rootView.findViewById(R.id.right_desc);
            // The shared item_app_list layout is adapted here: the checkbox is hidden and the
            // right-side text, which carries the group count, is shown.
            checkBox.setVisibility(View.GONE);
            rightDescText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_list, null);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
        AppViewHolder holder = (AppViewHolder) holder_;
        // The icon is looked up by package name on every bind; when no drawable comes back, the
        // image view is left unchanged.
        Drawable drawable = AppListHelper.getAppIcon(context, items.get(position).appInfo.packageName);
        if (drawable != null) {
            holder.iconView.setImageDrawable(drawable);
        }
        holder.nameText.setText(AppListHelper.getAppLabel(context, items.get(position).appInfo.packageName));
        // Without a listener the count shows as 0. Example: countGroupsOf returning 2 gives
        // "属于2个", then groupName, then "组合", which StringUtil.applyNumberSpans styles with the
        // text_color_import color.
        int groupCount = 0;
        if (listener != null) {
            groupCount = listener.countGroupsOf(items.get(position));
        }
        holder.rightDescText.setText(StringUtil.applyNumberSpans("属于" + groupCount + "个" + groupName + "组合",
                context.getResources().getColor(R.color.text_color_import), Typeface.DEFAULT));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at bind time, not the holder's current adapter
                    // position.
                    listener.onItemClick(position);
                }
            }
        });
        // A bitwise test of FLAG_SYSTEM: any nonzero result marks a system app, and every other
        // app is labelled as a user app.
        if ((items.get(position).appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
            holder.describeText.setText(R.string.system_app);
        } else {
            holder.describeText.setText(R.string.user_app);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify a row only while the list order stays the same.
        return position;
    }

    /**
     * Supplied through setListener: onItemClick receives the tapped position, and countGroupsOf
     * returns the number of groups that contain the app.
     */
    public interface Callback {
        void onItemClick(int position);

        int countGroupsOf(AppListAdapter.AppItem appItem);
    }
}
