/*
 * Lists ResolveInfo entries in a RecyclerView, one row per resolved activity. Each row shows the
 * activity's icon, its label and a "package/activity class" string. setResolveInfos only stores
 * the list without notifying, so the caller must refresh the adapter. Taps and long presses go to
 * OnResolveItemListener with the bind-time position and the entry.
 */
package com.pl.getaway.component.Activity.punish;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.getaway.fast.R;

import java.util.List;

public class SelectedListAdcanceSettingAdapterInPunish extends RecyclerView.Adapter {
    public Context context;
    public List<ResolveInfo> resolveInfos;
    public OnResolveItemListener listener;

    public SelectedListAdcanceSettingAdapterInPunish(Context context) {
        this.context = context;
    }

    public void setResolveInfos(List<ResolveInfo> resolveInfos) {
        this.resolveInfos = resolveInfos;
    }

    public void setListener(OnResolveItemListener listener) {
        this.listener = listener;
    }

    public interface OnResolveItemListener {
        void onItemClick(int position, ResolveInfo resolveInfo);

        void onItemLongClick(int position, ResolveInfo resolveInfo);
    }

    @Override
    public int getItemCount() {
        // resolveInfos must be set before the RecyclerView asks for the count.
        return resolveInfos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppViewHolder finalHolder = (AppViewHolder) holder;
        // The icon and label are loaded from the PackageManager on every bind rather than cached.
        Drawable drawable = resolveInfos.get(position).loadIcon(context.getPackageManager());
        finalHolder.name.setText(resolveInfos.get(position).loadLabel(context.getPackageManager()));
        // Joins the package and the activity class name with a slash, for example
        // "a.b/a.b.MainActivity".
        finalHolder.packageName.setText(resolveInfos.get(position).activityInfo.packageName + "/" + resolveInfos.get(position).activityInfo.name);
        if (drawable != null) {
            finalHolder.icon.setImageDrawable(drawable);
        }
        final ResolveInfo info = resolveInfos.get(position);
        finalHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position given is the one at bind time and is not re-read when the click
                    // happens.
                    listener.onItemClick(position, info);
                }
            }
        });
        finalHolder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onItemLongClick(position, info);
                }
                // Returning true consumes the long press, so the tap callback does not also fire.
                return true;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without a parent, and the layout must contain app_icon, app_name and
        // app_package.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_selected_app_advance_setting_list_in_punish, null);
        return new AppViewHolder(inflate);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they shift whenever the list is replaced.
        return position;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView packageName;
        public View root;

        public AppViewHolder(View root) {
            super(root);
            this.root = root;
            icon = root.findViewById(R.id.app_icon);
            name = root.findViewById(R.id.app_name);
            packageName = root.findViewById(R.id.app_package);
        }
    }


}
