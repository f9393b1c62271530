/*
 * Renders one whitelist-style group as a selectable row and passes taps and long presses to a
 * listener. The adapter builds the view and holder through the static createView and
 * createViewHolder pair, chosen by view type 2. bindViewHolder turns the item's name and package
 * list into HTML text and applies the hideSelector and checked flags to the radio button. getData
 * returns the wrapped item itself, so callers get the group object back.
 */
package com.pl.getaway.component.Activity.listgroup.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;

import app.shared.ComparableWhiteList;
import app.shared.CollectionUtil;
import app.shared.ListItem;

import java.util.List;

public class GroupNormalItem<T extends ComparableWhiteList> implements ListItem {
    public Context context;
    public T item;
    public boolean hideSelector = false;
    /**
     * Radio state for this row. setChecked changes only this field, so the button shows the new
     * value only after the adapter rebinds the row.
     */
    public boolean checked = false;
    public ItemActionListener listener;

    public GroupNormalItem(Context context, T item, boolean hideSelector, boolean checked, ItemActionListener listener) {
        this.context = context;
        this.item = item;
        this.hideSelector = hideSelector;
        this.checked = checked;
        this.listener = listener;
    }

    public static BaseListGroupAdapter.GroupViewHolder createViewHolder(View itemView) {
        return new NormalViewHolder(itemView);
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_normal, parent, false);
    }

    @Override
    public int getItemViewType(int group_position) {
        return 2;
    }

    @Override
    public void bindViewHolder(BaseListGroupAdapter.GroupViewHolder viewHolder, int position) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
        // Builds HTML for the description: the name in grey, larger text followed by ": ", then
        // the app labels in parentheses joined by "、". For example, name Work with packages whose
        // labels are Mail and Chat gives a grey "Work: " followed by (Mail、Chat).
        List<String> strings = item.convertToList();
        String name = item.getName();
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(name))
            sb.append("<font color=\"#666666\"><big>" + name + ": </big></font>");
        if (!CollectionUtil.isEmpty(strings)) {
            sb.append("(");
            for (String packageName : strings) {
                // A package whose label lookup throws NameNotFoundException is skipped, so
                // uninstalled apps simply drop out of the list.
                try {
                    sb.append(AppListHelper.getAppLabelOrThrow(context, packageName));
                    sb.append("、");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Removes the trailing separator left after the last label in the loop, turning
            // "(Mail、Chat、" into "(Mail、Chat" before the closing parenthesis is added.
            int i = sb.lastIndexOf("、");
            if (i >= 0 && i < sb.length())
                sb.deleteCharAt(i);
            sb.append(")");
        } else {
            // With no packages, the group whose type name equals the monitor-blacklist title shows
            // the all-apps-monitored text. Every other empty group shows the generic empty-content
            // text.
            if (item.getTypeName().equals(GetAwayApplication.getInstance().getString(R.string.title_monitor_black_list)))
                sb.append(context.getString(R.string.all_app_normal_monitor));
            else
                sb.append(context.getString(R.string.empty_list_group_item_content));
        }
        normalViewHolder.description.setText(Html.fromHtml(sb.toString()));
        if (hideSelector)
            normalViewHolder.radioButton.setVisibility(View.GONE);
        else
            normalViewHolder.radioButton.setVisibility(View.VISIBLE);
        // Visibility and checked state are set on every bind, in both branches, because a recycled
        // holder keeps whatever the previous row left.
        normalViewHolder.radioButton.setChecked(checked);
        normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(item);
            }
        });
        normalViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null)
                    listener.onItemLongClick(item, position);
                // Consuming the long press keeps it from also triggering onItemClick.
                return true;
            }
        });
    }

    @Override
    public T getData() {
        return item;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class NormalViewHolder extends BaseListGroupAdapter.GroupViewHolder {
        public TextView description;
        public AppCompatRadioButton radioButton;

        public NormalViewHolder(View view) {
            super(view);
            description = view.findViewById(R.id.desc);
            radioButton = view.findViewById(R.id.is_selected);
        }
    }

    /**
     * Callbacks receive the wrapped item; the listener field is declared raw, so the type argument
     * is not checked where it is stored.
     */
    public interface ItemActionListener<T extends ComparableWhiteList> {
        void onItemLongClick(T item, int position);

        void onItemClick(T item);
    }
}
