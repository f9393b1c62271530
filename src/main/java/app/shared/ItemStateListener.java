/*
 * Callback that receives a RecyclerView view holder together with an integer action code.
 */
package app.shared;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemStateListener {
    void onItemAction(RecyclerView.ViewHolder holder, int action);
}
