/*
 * Each row supplies its own view type and binding, so the adapter can hold mixed rows and defer to
 * them.
 */
package app.shared;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;

/**
 * 名单分组列表中的一行：视图类型、绑定和它代表的数据。
 */
public interface ListItem {

    int getItemViewType(int position);

    void bindViewHolder(BaseListGroupAdapter.GroupViewHolder viewHolder, int position);

    Object getData();
}
