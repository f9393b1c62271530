/*
 * Binds one entry into a BaseListGroupAdapter group holder, exposes its data and reports the view
 * type for an adapter position.
 */
package app.shared;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;

public interface GroupItemAdapter {
    void bindViewHolder(BaseListGroupAdapter.GroupViewHolder holder, int position);
    Object getItem();
    /**
     * 必须要是positionInAdapter 对应的viewType
     * */
    int getItemViewType(int positionInAdapter);
}
